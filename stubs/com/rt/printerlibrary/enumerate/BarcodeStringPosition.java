/*
 * Stand-in for the RT (Rongta) printer library's BarcodeStringPosition (com.rt.printerlibrary, vendor jar, not
 * served): where the human-readable text of a barcode goes.
 */
package com.rt.printerlibrary.enumerate;

public enum BarcodeStringPosition {
    NONE, ABOVE_BARCODE, BELOW_BARCODE, ABOVE_BELOW_BARCODE
}
