/*
 * Stand-in for the RT (Rongta) printer library's BaseDriver (com.rt.printerlibrary, vendor jar, not
 * served): a printer connection running on its own thread, with the listener for status replies.
 */
package com.rt.printerlibrary.driver;

import com.rt.printerlibrary.bean.PrinterStatusBean;
import com.rt.printerlibrary.enumerate.ConnectStateEnum;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class BaseDriver extends Thread {
    /** Receives parsed status replies of the printer. */
    public interface PrintListener {
        void onStatusReceive(PrinterStatusBean bean);
    }

    public PrintListener printListener;

    public abstract ConnectStateEnum getConnectState();

    /** The bytes available on the stream now, read without blocking for more. */
    public byte[] input2byte(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        while (in.available() > 0) {
            int n = in.read(buffer);
            if (n < 0) {
                break;
            }
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
