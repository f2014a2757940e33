/*
 * Stand-in for android-serialport-api's SerialPort (android_serialport_api, JNI, not served). No
 * serial device is opened: what is written goes to <filesDir>/printer-out.bin
 * (standin.PrinterOutFile), the only device on these ports being a printer, and nothing is ever read.
 */
package android_serialport_api;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import standin.PrinterOutFile;

public class SerialPort {
    public final File device;
    public final int baudrate;
    private final OutputStream out;
    private final InputStream in = new InputStream() {
        @Override
        public int read() {
            return -1;
        }
    };

    public SerialPort(File device, int baudrate, int flags) throws IOException {
        this.device = device;
        this.baudrate = baudrate;
        this.out = PrinterOutFile.open();
    }

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getOutputStream() {
        return out;
    }

    public void close() {
        try {
            out.close();
        } catch (IOException ignored) {
        }
    }
}
