/*
 * Stand-in for the QS printer helper's WifiService (com.qs.helper.printer.wifi, vendor jar, not
 * served). The field names are the ones the app's decompiled discovery loop uses: d is the UDP
 * socket printers answer on, e the packet, f its buffer, l the handler that receives each Device.
 */
package com.qs.helper.printer.wifi;

import android.os.Handler;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class WifiService {
    public DatagramSocket d;
    public DatagramPacket e;
    public byte[] f = new byte[1024];
    public Handler l;
}
