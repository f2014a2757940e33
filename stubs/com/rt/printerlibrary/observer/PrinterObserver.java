/*
 * Stand-in for the RT (Rongta) printer library's PrinterObserver (com.rt.printerlibrary, vendor jar, not
 * served): told when a printer connects (1), disconnects (0) or sends data.
 */
package com.rt.printerlibrary.observer;

import com.rt.printerlibrary.connect.SerialPortInterface;

public interface PrinterObserver {
    void printerObserverCallback(SerialPortInterface printerInterface, int state);

    void printerReadMsgCallback(SerialPortInterface printerInterface, byte[] bytes);
}
