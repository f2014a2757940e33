/*
 * Stand-in for the RT (Rongta) printer library's BitmapSetting (com.rt.printerlibrary, vendor jar, not
 * served): how a picture is printed; a limit width of 0 keeps the picture's own width.
 */
package com.rt.printerlibrary.setting;

import com.rt.printerlibrary.enumerate.BmpPrintMode;

public class BitmapSetting {
    private int bimtapLimitWidth;
    private BmpPrintMode bmpPrintMode = BmpPrintMode.MODE_SINGLE_COLOR;

    public int getBimtapLimitWidth() { return bimtapLimitWidth; }
    public BmpPrintMode getBmpPrintMode() { return bmpPrintMode; }
}
