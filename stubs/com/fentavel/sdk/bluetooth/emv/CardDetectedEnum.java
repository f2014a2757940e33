/*
 * Stand-in for the terminal SDK's CardDetectedEnum (com.fentavel.sdk.bluetooth.emv): how a card was
 * presented to a Bluetooth reader.
 */
package com.fentavel.sdk.bluetooth.emv;

public enum CardDetectedEnum {
    INSERTED, REMOVED, SWIPED, CONTACTLESS_FR
}
