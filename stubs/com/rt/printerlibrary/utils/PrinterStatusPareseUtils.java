/*
 * Stand-in for the RT (Rongta) printer library's PrinterStatusPareseUtils (com.rt.printerlibrary, vendor jar, not
 * served): reads printer status replies.
 */
package com.rt.printerlibrary.utils;

import com.rt.printerlibrary.bean.PrinterStatusBean;

public final class PrinterStatusPareseUtils {
    private PrinterStatusPareseUtils() {
    }

    /**
     * A one-byte ESC/POS real-time status reply (bits 1 and 4 set, bits 0 and 7 clear) becomes a
     * cmd_PrintStatus bean holding that byte; any other data stays cmd_UnKnow.
     */
    public static PrinterStatusBean parsePrinterStatusResult(byte[] data) {
        PrinterStatusBean bean = new PrinterStatusBean();
        if (data != null && data.length == 1 && (data[0] & 0x93) == 0x12) {
            bean.printStatusCmd = PrintStatusCmd.cmd_PrintStatus;
            bean.status = data[0] & 0xFF;
        }
        return bean;
    }
}
