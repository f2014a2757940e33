/*
 * Stand-in for the terminal SDK's EmvStatusEnum (com.fentavel.sdk.bluetooth.emv): outcome of a
 * contact (PBOC) or contactless (QPBOC) EMV flow on a Bluetooth reader.
 */
package com.fentavel.sdk.bluetooth.emv;

public enum EmvStatusEnum {
    PBOC_OK, PBOC_ERR, QPBOC_OK, QPBOC_ERR
}
