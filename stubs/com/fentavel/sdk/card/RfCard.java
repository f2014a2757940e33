/*
 * Stand-in for the terminal SDK's contactless card reader (com.fentavel.sdk.card.RfCard); a(...) is
 * the name the SDK's decompiled card search uses for the full search. No terminal is present, so
 * every search reports no card.
 */
package com.fentavel.sdk.card;

import com.fentavel.base.SmartPosJni;

public class RfCard {
    public int a(byte mode, byte[] cardType, byte[] uidLength, byte[] uid, byte[] atrLength, byte[] atr) {
        return rfSearchCard(mode, cardType, uidLength, uid, atrLength, atr);
    }

    public int rfSearchCard(byte mode, byte[] cardType, byte[] serial) {
        return SmartPosJni.NO_RF_CARD;
    }

    public int rfSearchCard(byte mode, byte[] cardType, byte[] serialLength, byte[] serial, byte[] atrLength, byte[] atr) {
        return SmartPosJni.NO_RF_CARD;
    }

    public int rfReset(byte[] atr, int[] atrLength) {
        return SmartPosJni.NO_RF_CARD;
    }

    public int rfCardPowerDown() {
        return SmartPosJni.NO_RF_CARD;
    }

    /** The card's answer, or null when no card answered. */
    public byte[] rfExchangeAPDU(byte[] command) {
        return null;
    }
}
