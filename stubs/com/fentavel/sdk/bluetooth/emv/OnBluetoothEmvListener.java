/*
 * Stand-in for the terminal SDK's OnBluetoothEmvListener (com.fentavel.sdk.bluetooth.emv): the
 * events a Bluetooth card reader reports during an EMV transaction.
 */
package com.fentavel.sdk.bluetooth.emv;

public interface OnBluetoothEmvListener {
    void onCardDetect(CardDetectedEnum cardDetected);

    void onEmvStatus(EmvStatusEnum status);

    void onKeyEnter();

    void onKeyCancel();

    void onEnterPasswordTimeout();

    void onEmvTimeout();
}
