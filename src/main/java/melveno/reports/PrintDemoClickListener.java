/*
 * Sends a printer command chosen from a dialog list and, for most commands, a sample text that
 * shows its effect. The clicked index id picks the bytes from demo.commands, which go out through
 * the static PrintDemo.sendBytes. The mode field picks which sample follows, and both samples are
 * encoded as GBK.
 */
package melveno.reports;

import android.content.DialogInterface;

import java.io.UnsupportedEncodingException;

public final class PrintDemoClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final PrintDemo demo;

    public PrintDemoClickListener(PrintDemo demo, int mode) {
        this.mode = mode;
        this.demo = demo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // Mode 0 follows the command with a Latin-only sample, and any other mode uses the sample
        // that holds Chinese characters. Both branches exclude the same ids, so a change to that
        // list must be made in both.
        switch (mode) {
            case 0:
                PrintDemo.sendBytes(demo.commands[id]);
                // these commands are sent without a sample text
                if (id != 16 && id != 17 && id != 18 && id != 19 && id != 22 && id != 23 && id != 24 && id != 0 && id != 1 && id != 27) {
                    try {
                        PrintDemo.sendBytes("Thermal Receipt Printer ABCDEFGabcdefg123456,.;'/[{}]!\nThermal Receipt PrinterABCDEFGabcdefg123456,.;'/[{}]!\nThermal Receipt PrinterABCDEFGabcdefg123456,.;'/[{}]!\nThermal Receipt PrinterABCDEFGabcdefg123456,.;'/[{}]!\nThermal Receipt PrinterABCDEFGabcdefg123456,.;'/[{}]!\nThermal Receipt PrinterABCDEFGabcdefg123456,.;'/[{}]!\n".getBytes("GBK"));

                    } catch (UnsupportedEncodingException e) {
                        // If GBK is unavailable, only the trace is printed; the command bytes have
                        // already been sent by then.
                        e.printStackTrace();
                    }
                }
                break;
            default:
                PrintDemo.sendBytes(demo.commands[id]);
                // these commands are sent without a sample text
                if (id != 16 && id != 17 && id != 18 && id != 19 && id != 22 && id != 23 && id != 24 && id != 0 && id != 1 && id != 27) {
                    try {
                        PrintDemo.sendBytes("热敏票据打印机ABCDEFGabcdefg123456,.;'/[{}]!\n热敏票据打印机ABCDEFGabcdefg123456,.;'/[{}]!\n热敏票据打印机ABCDEFGabcdefg123456,.;'/[{}]!\n热敏票据打印机ABCDEFGabcdefg123456,.;'/[{}]!\n热敏票据打印机ABCDEFGabcdefg123456,.;'/[{}]!\n热敏票据打印机ABCDEFGabcdefg123456,.;'/[{}]!\n".getBytes("GBK"));

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
