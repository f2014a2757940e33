/*
 * Stand-in for the terminal SDK's CardSlotNoEnum (com.fentavel.sdk.card): the contact card slots,
 * the user card slot and three SAM slots, with their slot numbers.
 */
package com.fentavel.sdk.card;

public enum CardSlotNoEnum {
    SDK_ICC_USERCARD(0), SDK_ICC_SAM1(1), SDK_ICC_SAM2(2), SDK_ICC_SAM3(3);

    private final int type;

    CardSlotNoEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
