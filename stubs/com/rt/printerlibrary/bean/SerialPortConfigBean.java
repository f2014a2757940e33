/*
 * Stand-in for the RT (Rongta) printer library's SerialPortConfigBean (com.rt.printerlibrary, vendor jar, not
 * served): the serial device file and baud rate of a printer.
 */
package com.rt.printerlibrary.bean;

import java.io.File;

public class SerialPortConfigBean {
    private final File file;
    private final int baudrate;

    public SerialPortConfigBean(File file, int baudrate) {
        this.file = file;
        this.baudrate = baudrate;
    }

    public File getFile() {
        return file;
    }

    public int getBaudrate() {
        return baudrate;
    }
}
