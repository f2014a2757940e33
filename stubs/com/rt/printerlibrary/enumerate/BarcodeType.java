/*
 * Stand-in for the RT (Rongta) printer library's BarcodeType (com.rt.printerlibrary, vendor jar, not
 * served): the symbologies the ESC command builder prints.
 */
package com.rt.printerlibrary.enumerate;

public enum BarcodeType {
    UPC_A, UPC_E, EAN13, EAN8, CODE39, ITF, CODABAR, CODE93, CODE128, QR_CODE
}
