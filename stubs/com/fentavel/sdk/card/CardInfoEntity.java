/*
 * Stand-in for the terminal SDK's CardInfoEntity (com.fentavel.sdk.card): what a card search found.
 */
package com.fentavel.sdk.card;

public class CardInfoEntity {
    public CardReaderTypeEnum cardExistslot;
    public byte rfCardType;
    public byte[] atr;
    public byte[] rfUid;
    public byte cardSlot;

    public void setCardExistslot(CardReaderTypeEnum cardExistslot) {
        this.cardExistslot = cardExistslot;
    }

    public void setRfCardType(byte rfCardType) {
        this.rfCardType = rfCardType;
    }

    public void setAtr(byte[] atr) {
        this.atr = atr;
    }

    public void setRFuid(byte[] rfUid) {
        this.rfUid = rfUid;
    }

    public void setCardSlot(byte cardSlot) {
        this.cardSlot = cardSlot;
    }
}
