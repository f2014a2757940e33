/*
 * Sends label bytes to a printer over a single TCP connection. The first send connects to host and
 * port and keeps the socket and stream for later sends, and closeSocket ends the connection.
 */
package melveno.reports;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Printer sink over a TCP socket; the connection is opened on the first send
 * and reused afterwards.
 */
public final class SocketPrinterSink implements LabelPrinter.Sink {
    public final String host;
    public final int port;
    public Socket socket;
    public OutputStream stream;

    public SocketPrinterSink(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public boolean send(byte[] bytes) {
        try {
            if (socket == null) {
                socket = new Socket();
                // Connecting waits at most 5 seconds, and reads on the socket then time out after
                // 10 seconds.
                socket.connect(new InetSocketAddress(host, port), 5000);
                socket.setSoTimeout(10000);
                stream = socket.getOutputStream();
            }
            stream.write(bytes);
            stream.flush();
            // Write and flush errors are reported as false rather than thrown.
            return true;
        } catch (IOException e) {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
            }
            socket = null;
            stream = null;
            return false;
        }
    }

    public void closeSocket() {
        // Waits 300 ms before closing, and errors from close are ignored.
        try { Thread.sleep(300); } catch (InterruptedException ignored) {}
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception ignored) {
        }
    }
}
