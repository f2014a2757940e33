/*
 * Stand-in for the RT (Rongta) printer library's ESCBarcodeFontTypeEnum (com.rt.printerlibrary, vendor jar, not
 * served): font of a barcode's text.
 */
package com.rt.printerlibrary.enumerate;

public enum ESCBarcodeFontTypeEnum {
    BARFONT_A_12x24, BARFONT_B_9x17
}
