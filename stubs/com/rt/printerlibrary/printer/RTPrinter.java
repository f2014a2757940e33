/*
 * Stand-in for the RT (Rongta) printer library's RTPrinter (com.rt.printerlibrary, vendor jar, not
 * served). There is no printer here: whatever the app sends is appended to <filesDir>/printer-out.bin (standin.PrinterOutFile).
 */
package com.rt.printerlibrary.printer;

import standin.PrinterOutFile;

public class RTPrinter {
    public void writeMsg(byte[] bytes) {
        PrinterOutFile.append(bytes);
    }

    public void writeMsgAsync(final byte[] bytes) {
        new Thread(() -> writeMsg(bytes)).start();
    }
}
