/*
 * Stand-in for the RT (Rongta) printer library's ESCFontTypeEnum (com.rt.printerlibrary, vendor jar, not
 * served): text fonts of ESC printers.
 */
package com.rt.printerlibrary.enumerate;

public enum ESCFontTypeEnum {
    FONT_A_12x24, FONT_B_9x24, FONT_C_9x17, FONT_D_8x16
}
