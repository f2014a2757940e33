/*
 * Opens a serial port on this driver's thread, keeps reading from it while connected, and passes
 * each block of bytes to every registered observer and, as parsed status, to the print listener.
 * It also sends data to the port in 1024-byte chunks. run, close and write share the connected
 * flag, the port and its two streams: run sets them up and close clears them. run has to be
 * started before write or readMsg can do anything, because until then the streams are null and
 * both calls return without effect. Observers receive state 1 when the port opens and state 0 on
 * every close.
 */
package com.rt.printerlibrary.driver.serialport;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import android_serialport_api.SerialPort;

import com.rt.printerlibrary.bean.PrinterStatusBean;
import com.rt.printerlibrary.bean.SerialPortConfigBean;
import com.rt.printerlibrary.connect.SerialPortInterface;
import com.rt.printerlibrary.driver.BaseDriver;
import com.rt.printerlibrary.enumerate.ConnectStateEnum;
import com.rt.printerlibrary.observer.PrinterObserver;
import com.rt.printerlibrary.observer.PrinterObserverManager;
import com.rt.printerlibrary.utils.FuncUtils;
import com.rt.printerlibrary.utils.PrintStatusCmd;
import com.rt.printerlibrary.utils.PrinterStatusPareseUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ComDriver extends BaseDriver {
    public final SerialPortInterface serialPortInterface;
    public final SerialPortConfigBean serialPortConfig;

    /**
     * Only notifyConnected sets this and only close clears it. It controls the read loop in run
     * and the value returned by getConnectState.
     */
    public boolean connected = false;

    public SerialPort serialPort;
    public InputStream inputStream;
    public OutputStream outputStream;

    public ComDriver(SerialPortInterface portInterface, SerialPortConfigBean config) {
        this.serialPortInterface = portInterface;
        this.serialPortConfig = config;
    }

    /**
     * When no listener is set, the bytes are not parsed at all. Results of unknown type are
     * dropped, and known ones are posted to the main looper so the listener always runs on the
     * main thread.
     */
    public final void dispatchStatus(byte[] prnStatus) {
        if (printListener != null) {
            final PrinterStatusBean bean = PrinterStatusPareseUtils.parsePrinterStatusResult(prnStatus);
            if (bean.printStatusCmd != PrintStatusCmd.cmd_UnKnow) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        printListener.onStatusReceive(bean);
                    }
                });
            }
        }
    }

    /**
     * The config is set on the interface before each callback so an observer can read the port
     * settings. The flag turns true only after every observer has been told.
     */
    public final void notifyConnected() {
        for (PrinterObserver o : PrinterObserverManager.getInstance().getObservers()) {
            if (serialPortInterface != null) {
                serialPortInterface.setConfigObject(serialPortConfig);
            }
            o.printerObserverCallback(serialPortInterface, 1);
        }
        connected = true;
    }

    /**
     * If closing the input stream throws, the output stream is not closed. Observers are still
     * notified with state 0 even when nothing was open, so a failed open is also reported as a
     * disconnect.
     */
    public void close() {
        if (serialPort != null) {
            serialPort.close();
            serialPort = null;
        }
        try {
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (PrinterObserver o : PrinterObserverManager.getInstance().getObservers()) {
            if (serialPortInterface != null) {
                serialPortInterface.setConfigObject(serialPortConfig);
            }
            o.printerObserverCallback(serialPortInterface, 0);
        }
        connected = false;
    }

    @Override
    public ConnectStateEnum getConnectState() {
        return connected ? ConnectStateEnum.Connected : ConnectStateEnum.NoConnect;
    }

    /**
     * Returns null when there is no stream or the read fails. A failure also closes the
     * connection.
     */
    public byte[] readMsg() {
        try {
            if (inputStream != null) {
                byte[] data = input2byte(inputStream);
                Log.e("rongtaPrintCom", "e-rev data:" + FuncUtils.ByteArrToHex(data));
                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();
            close();
        }
        return null;
    }

    @Override
    public void run() {
        super.run();

        File file = serialPortConfig.getFile();
        int baudRate = serialPortConfig.getBaudrate();
        //初始化
        try {
            // If opening fails, close runs and connected stays false, so the read loop below is
            // skipped entirely.
            serialPort = new SerialPort(file, baudRate, 0);
            inputStream = serialPort.getInputStream();
            outputStream = serialPort.getOutputStream();
            notifyConnected();
        } catch (Exception e) {
            e.printStackTrace();
            close();
        }
        // A read returns at most 256 bytes, so a longer reply reaches observers over several
        // callbacks.
        byte[] buffer = new byte[256];
        int readedSize;

        while (connected) {
            try {
                InputStream in = inputStream;
                if (in == null) {
                    break;
                }
                readedSize = in.read(buffer);
                if (readedSize != -1) {
                    // Only the first readedSize bytes go through the hex conversion, so the result
                    // covers this read and not stale bytes left in the buffer.
                    byte[] bs = FuncUtils.HexToByteArr(FuncUtils.ByteArrToHex(buffer, 0, readedSize));
                    for (PrinterObserver o : PrinterObserverManager.getInstance().getObservers()) {
                        if (serialPortInterface != null) {
                            serialPortInterface.setConfigObject(serialPortConfig);
                        }
                        o.printerReadMsgCallback(serialPortInterface, bs);
                    }
                    dispatchStatus(bs);
                }
                // Reads are spaced 50 ms apart. An IO error or interrupt calls close, which clears
                // connected and ends the loop.
                Thread.sleep(50);
            } catch (IOException | InterruptedException e) {
                e.printStackTrace();
                close();
            }
        }
    }

    /**
     * Synchronized so that chunks from concurrent writeASync calls cannot interleave. Example:
     * 2500 bytes gives fullCount 2 and backCount 452, so two 1024-byte chunks are sent and then
     * 452 bytes. When the length is an exact multiple of 1024, the last write sends an empty
     * array.
     */
    public synchronized void write(byte[] data) {
        final OutputStream out = outputStream;
        if (null != out) {
            try {
                final int sendPackageDataCount = 1024;
                // Three zero bytes and a 10 ms pause come before the payload. An interrupt during
                // that pause skips the payload but leaves the port open.
                out.write(new byte[]{0,0,0});
                Thread.sleep(10);
                final int length = data.length;
                int fullCount = length / sendPackageDataCount;
                int backCount = length % sendPackageDataCount;
                byte[] sendData;
                for (int i = 0; i < fullCount; i++) {
                    sendData = new byte[sendPackageDataCount];
                    for (int j = 0; j < sendData.length; j++) {
                        sendData[j] = data[i * sendPackageDataCount + j];
                    }
                    out.write(sendData);
                }

                sendData = new byte[backCount];
                for (int i = 0; i < backCount; i++) {
                    sendData[i] = data[fullCount * sendPackageDataCount + i];
                }
                out.write(sendData);
            } catch (IOException e) {
                e.printStackTrace();
                close();
            }catch (InterruptedException e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Each call starts its own thread, so the order of several queued writes depends on which
     * thread gets the lock first.
     */
    public void writeASync(final byte[] data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                write(data);
            }
        }).start();
    }
}
