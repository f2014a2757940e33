/*
 * Stand-in for the RT (Rongta) printer library's BmpPrintMode (com.rt.printerlibrary, vendor jar, not
 * served): how a picture is sent to the printer.
 */
package com.rt.printerlibrary.enumerate;

public enum BmpPrintMode {
    MODE_SINGLE_COLOR, MODE_SINGLE_FAST, MODE_MULTI_COLOR
}
