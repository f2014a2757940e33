/*
 * Stand-in for the terminal SDK's OnBlePayEmvListener (com.fentavel.sdk.bluetooth.emv): the EMV
 * listener of a BLE payment session; the SDK only tells it apart by its type.
 */
package com.fentavel.sdk.bluetooth.emv;

public interface OnBlePayEmvListener extends OnBluetoothEmvListener {
}
