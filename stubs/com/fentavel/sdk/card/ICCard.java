/*
 * Stand-in for the terminal SDK's built-in contact card reader (com.fentavel.sdk.card.ICCard). The
 * field names are the ones the SDK's decompiled card search uses: a to d enable the user card slot
 * and the three SAM slots, f is the shared SmartPosJni. No terminal is present, so status goes
 * through the SmartPosJni stand-in (no card) and no card can be reset or talked to.
 */
package com.fentavel.sdk.card;

import com.fentavel.base.SmartPosJni;

public class ICCard {
    public static SmartPosJni f;

    public boolean a;
    public boolean b;
    public boolean c;
    public boolean d;

    ICCard(SmartPosJni jni) {
        f = jni;
    }

    public int getIcCardStatus(CardSlotNoEnum slot) {
        return f.sdkIccGetStatus(slot.getType());
    }

    public int icCardReset(CardSlotNoEnum slot, byte[] atr, int[] atrLength) {
        return SmartPosJni.NO_IC_CARD;
    }

    public int icCardPowerDown(CardSlotNoEnum slot) {
        return SmartPosJni.NO_IC_CARD;
    }

    /** The card's answer, or null when no card answered. */
    public byte[] icExchangeAPDU(CardSlotNoEnum slot, byte[] command) {
        return null;
    }
}
