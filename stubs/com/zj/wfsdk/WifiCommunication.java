/*
 * Stand-in for the ZJ Wi-Fi printer SDK's WifiCommunication (com.zj.wfsdk, vendor jar, not served).
 * The field names are the ones the app's decompiled connect thread uses: a is the handler told about
 * the connection, b the printer's address and c its port (both from the app's settings), e, f and g
 * the shared socket and its output and input streams.
 */
package com.zj.wfsdk;

import android.os.Handler;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class WifiCommunication {
    public static Socket e;
    public static OutputStream f;
    public static InputStream g;

    public Handler a;
    public String b;
    public int c;
}
