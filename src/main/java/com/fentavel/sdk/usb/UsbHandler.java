/*
 * Drives a USB device that exchanges APDUs, through one shared instance. After setContext and init
 * register attach and detach listening, checkPermission finds the device and asks the system for
 * access. connect then picks the matching device, claims interface 0 and starts a UsbReader thread
 * on its interrupt IN endpoint. Outgoing commands are wrapped by sendFrame into a frame of 02, a
 * length, the payload and an XOR byte, and send writes it in packSize chunks, clearing response
 * and remembering lastSent. The reader thread fills response through setResponse, while recv and
 * the APDU methods poll that shared field and resend lastSent on timeouts.
 */
package com.fentavel.sdk.usb;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.SystemClock;
import android.util.Log;

import androidx.appcompat.app.e0_2;

import com.fentavel.base.SmartPosJni;
import com.fentavel.sdk.util.LogUtils;
import com.fentavel.sdk.util.StringUtils;

import java.util.HashMap;
import java.util.Iterator;

import receiver.UsbPermissionReceiver;

import util.DebugLog;

public class UsbHandler {

    private final static String TAG = "UsbHandler";
    public Context context;
    public UsbManager usbManager;
    public UsbDevice device;
    public UsbDeviceConnection connection;
    public UsbEndpoint epIn, epOut;
    public UsbInterface usbInterface;
    public UsbReader reader;
    public PendingIntent permissionIntent = null;
    /**
     * recv makes retryCount + 1 attempts and getDataWithCipherCode sends up to as many frames, so
     * the default of 2 gives three tries.
     */
    public int retryCount = 2;      // 默认重试次数 2
    /**
     * Milliseconds getDataWithCipherCode waits per attempt for textResponse; recv takes its own
     * timeout argument instead.
     */
    public int timeout = 3 * 1000;

    /**
     * Per-chunk write timeout in send, and handed to each UsbReader before it starts, so a later
     * change only reaches writes and readers started afterwards.
     */
    public volatile int readTimeout = 500;

    public static UsbHandler instance;

    public e0_2 usbReceiver;   //USB设备插拔监听

    /**
     * Set to 1 once openUsbDevice has claimed the interface and started the reader; connect skips
     * opening and close skips releasing depending on it.
     */
    public int claimed = 0;
    /**
     * Set by connect once a matching device is found and checked before sending, opening and
     * waiting; close clears it.
     */
    public boolean connected = false;

    /**
     * Latest frame payload from the reader, or the single byte -1 for a malformed frame; send
     * resets it to null so recv can spot the next reply.
     */
    public volatile byte[] response = null;
    public volatile String textResponse = null;
    /**
     * Zero-padded copy of the last frame written, which recv writes again on retry.
     */
    public volatile byte[] lastSent = null;

    public boolean autoConnect = false;
    /**
     * Chunk size in bytes: outgoing data is zero-padded to a multiple of it, and the reader uses
     * it as its largest single read.
     */
    public int packSize = 64;
    /**
     * Zero selects the built-in vendor and product pairs when searching; any other value must
     * match together with product 0x0005.
     */
    public int vendorId = 0;


    /**
     * Lazily creates the shared handler, checking again inside the class lock so two racing first
     * calls do not both construct one.
     */
    public static UsbHandler getInstance() {
        if (instance == null)
            synchronized (UsbHandler.class) {
                if (instance == null)
                    instance = new UsbHandler();
            }
        return instance;
    }

    /**
     * Ignores its argument and returns the same shared instance.
     */
    public static UsbHandler getInstance(SmartPosJni smartPosJni) {
        return getInstance();
    }

    /**
     * Returns USB_HAS_CONNECTED while a device is held and claimed; close nulls device, so the next call runs
     * a fresh search. Otherwise it scans the system device list, marks the handler connected and
     * opens the device, calling close and returning the status when opening fails.
     */
    synchronized public int connect() {
        if (device != null && claimed > 0) {
            Log.d(TAG, "usb device has been connected");
            return USBConstants.USB_HAS_CONNECTED;
        }
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            Log.d(TAG, "get usb service failure");
            return USBConstants.USB_GET_SERVICE_FAIL;
        }

        HashMap<String, UsbDevice> deviceMap = usbManager.getDeviceList();
        Iterator<UsbDevice> iterator = deviceMap.values().iterator();
        if (deviceMap.size() < 1) {
            Log.d(TAG, "do not find any usb device");
            return USBConstants.USB_NO_USB_DEVICE;
        }
        while (iterator.hasNext()) {
            UsbDevice mUsbDevice = iterator.next();
            Log.d(TAG, String.format("VendorId:%#x,ProductId:%#x", mUsbDevice.getVendorId(), mUsbDevice.getProductId()));
            // With no vendorId every allowed pair is accepted and, lacking a break, the last match
            // in map order wins; with vendorId set the first device with that vendor and product
            // 0x0005 is taken.
            if (vendorId == 0) {
                if (
                        (mUsbDevice.getVendorId() == 0x0801 || mUsbDevice.getVendorId() == 0x0802)
                                && (mUsbDevice.getProductId() == 0x0005 || mUsbDevice.getProductId() == 0x0006)
                ) {

                    device = mUsbDevice;
                    Log.d(TAG, "find vendor=0x0801/0x0802, productId=0x0005");
                }
            } else {
                if (
                        mUsbDevice.getVendorId() == vendorId
                                && mUsbDevice.getProductId() == 0x0005
                ) {

                    device = mUsbDevice;
                    Log.d(TAG, String.format("connect:get:find vendor=%#x, productId=0x0005", vendorId));
                    break;
                }
            }

        }
        if (device == null) {
            Log.d(TAG, "not find vendor=0x0801/0x0802, productId=0x0005");
            return USBConstants.USB_NOT_FIND_DEVICE;
        }
        // openUsbDevice refuses to run unless connected is already true.
        if (!connected)
            connected = true;
        if (claimed < 1) {
            int result = openUsbDevice();
            if (result != USBConstants.USB_STATUS_OK) {
                close();
                return result;
            }
            return result;
        }
        return USBConstants.USB_STATUS_OK;
    }

    /**
     * Stops the reader first, then releases the interface if openUsbDevice had claimed it and
     * closes any opened connection; nulling device lets connect search again.
     */
    synchronized public void close() {
        if (reader != null)
            reader.stop();
        if (claimed > 0) {
            if (connection != null) {
                connection.releaseInterface(usbInterface);
                claimed = 0;
                connection.close();
            }
        } else if (connection != null)
            connection.close();
        connected = false;
        if (device != null)
            device = null;

    }


    /**
     * Pads b with zeros to a whole number of packSize chunks and writes them in order, returning
     * false at the first failed transfer. With packSize 64 a 70-byte frame becomes 128 bytes,
     * written at offsets 0 and 64. Needs the connection and epOut that openUsbDevice sets.
     */
    public boolean send(byte[] b) {
        // Cleared before writing so recv waits for the reply to this frame and not a stale one.
        response = null;

        LogUtils.d(TAG, "Usb send ==> " + StringUtils.convertBytesToHex(b));

        if (b.length % packSize != 0) {
            byte[] ret = new byte[(b.length / packSize + 1) * packSize];
            System.arraycopy(b, 0, ret, 0, b.length);
            b = ret;
        }
        lastSent = b;
        int len = b.length / packSize, cnt = 0, offset = 0;
        for (int i = 0; i < len; i++) {
            cnt = connection.bulkTransfer(epOut, b, offset, packSize, readTimeout);
            if (cnt < 0) {
                Log.d(TAG, "cmd send error,cnt =" + cnt + ",i=" + i);
                return false;

            }
            offset += packSize;
        }
        return true;
    }

    public boolean send(String cmd) {
        return send(StringUtils.convertHexToBytes(cmd));
    }

    public void setTextResponse(String textResponse) {
        this.textResponse = textResponse;
    }

    public void setResponse(byte[] response) {
        this.response = response;
    }

    /**
     * Does nothing while not connected. The two-byte length prefix is made from cmdLen, the count
     * of hex characters after spaces are removed, and 02 is put in front only after the check byte
     * is computed.
     */
    public final void sendFrame(String cmd) {
        if (!isConnected())
            return;
        cmd = cmd.replaceAll(" ", "");
        int cmdLen = cmd.length();
        StringBuffer msg = new StringBuffer();
        cmd = StringUtils.convertBytesToHex(StringUtils.intToBytes2Byte(cmdLen)) + cmd;

        int sum = 0;
        // cmdLen + 4 hex characters cover the four characters of the length prefix plus the whole
        // command, so the start byte 02 stays out of the XOR.
        int end = cmdLen + 4;
        // Steps one byte, two hex characters, at a time: the first byte seeds sum and each later
        // byte is XORed in. With a prefix of 0004 and command 0102, sum is 00^04^01^02 = 07.
        for (int index = 0; index < end; index += 2) {
            if (index == 0) {
                sum = Integer.parseInt(cmd.substring(index, index + 2), 16);
                continue;
            }
            sum = sum ^ Integer.parseInt(cmd.substring(index, index + 2), 16);
        }
        msg.append("02").append(cmd);
        // toHexString drops leading zeros, so a value of 7 is padded to 07 to keep the check byte
        // two characters long.
        String sumHex = Integer.toHexString(sum);
        if (sumHex.length() == 1)
            sumHex = "0" + sumHex;

        msg.append(sumHex);
        send(msg.toString());

    }

    /**
     * Requires connect to have set connected and device. Checks permission, opens the device,
     * claims interface 0, picks its interrupt endpoints and only then marks claimed and starts the
     * reader; each failing step returns its own status code.
     */
    public final int openUsbDevice() {
        if (!isConnected()) {
            Log.d(TAG, "pls insert usb device");
            return USBConstants.USB_DEVICE_DISCONN;
        }
        Log.d(TAG, "open usb device...");
        try {
            // Permission is asked for by checkPermission; without it the device cannot be opened.
            if (!usbManager.hasPermission(device)) {
                Log.d(TAG, "usb no permission");
                return USBConstants.USB_NO_PERMISSION;
            }
            connection = usbManager.openDevice(device);
            if (connection == null) {
                Log.d(TAG, "usbManager.openDevice error");
                return USBConstants.USB_DEVICE_OPENERR;
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        int intfCount = device.getInterfaceCount();
        DebugLog.logValue(intfCount, "usbManager.openDevice ,Interface Count=", TAG);
        if (intfCount == 0) {
            Log.d(TAG, "getInterfaceCount is 0");
            return USBConstants.USB_INFCOUNT_ERR;

        }
        usbInterface = device.getInterface(0);
        if (usbInterface == null) {
            Log.d(TAG, "getInterface(0) error");
            return USBConstants.USB_OPEN_INTERERR;
        }
        // A forced claim detaches any kernel driver from the interface so this process can use it
        // directly.
        if (!connection.claimInterface(usbInterface, true)) {
            Log.d(TAG, "claimInterface error");
            return USBConstants.USB_OPEN_INTERERR;
        }

        int endPointCnt = usbInterface.getEndpointCount();

        if (endPointCnt < 1) {
            Log.d(TAG, "getEndpointCount() < 1");
            return USBConstants.USB_NO_ENDPOINT;
        } else {
            // Only interrupt endpoints are taken; when several share a direction, the last one
            // wins.
            for (int i = 0; i < endPointCnt; i++) {
                UsbEndpoint ep = usbInterface.getEndpoint(i);
                if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_INT && ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                    epOut = ep;
                    Log.d(TAG, "get EndPoint epOut");
                }
                if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_INT && ep.getDirection() == UsbConstants.USB_DIR_IN) {
                    epIn = ep;
                    Log.d(TAG, "get EndPoint epIn");
                }
            }
        }

        if (epIn == null || epOut == null) {
            Log.d(TAG, "epIn or epOut is null");
            return USBConstants.USB_POINT_NULL;
        }
        claimed = 1;
        // The reader gets the readTimeout current at this moment and polls epIn on its own thread.
        reader = new UsbReader(this, epIn, connection);
        reader.setTimeout(readTimeout);
        reader.start();

        return USBConstants.USB_STATUS_OK;
    }

    /**
     * Receives the permission broadcast sent through permissionIntent; registered once, in
     * checkPermission.
     */
    public final UsbPermissionReceiver permissionReceiver = new UsbPermissionReceiver();

    /**
     * The first call builds the broadcast PendingIntent and registers permissionReceiver for that
     * action; later calls reuse both. With device and manager already known it requests permission
     * at once, otherwise it repeats connect's search and returns quietly when nothing matches.
     */
    public void checkPermission() {

        if (permissionIntent == null) {
            permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.imagpay.usb.USB_PERMISSION"), 0);
            IntentFilter filter = new IntentFilter("com.imagpay.usb.USB_PERMISSION");
            context.registerReceiver(permissionReceiver, filter);
        }
        if (device != null && usbManager != null) {
            usbManager.requestPermission(device, permissionIntent);
            return;
        }
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            Log.d(TAG, "checkPermission:get usb service failure");
            return;
        }
        HashMap<String, UsbDevice> deviceMap = usbManager.getDeviceList();
        Iterator<UsbDevice> iterator = deviceMap.values().iterator();
        if (deviceMap.size() < 1) {
            Log.d(TAG, "checkPermission:get:do not find any usb device");
            return;
        }
        while (iterator.hasNext()) {
            UsbDevice mUsbDevice = iterator.next();
            Log.d(TAG, String.format("VendorId:%#x,ProductId:%#x", mUsbDevice.getVendorId(), mUsbDevice.getProductId()));
            if (vendorId == 0) {
                if (
                        (mUsbDevice.getVendorId() == 0x0801 || mUsbDevice.getVendorId() == 0x0802)
                                && (mUsbDevice.getProductId() == 0x0005 || mUsbDevice.getProductId() == 0x0006)
                ) {
                    device = mUsbDevice;
                    Log.d(TAG, "checkPermission:get:find vendor=0x0801/0x0802, productId=0x0005");
                }
            } else {
                if (
                        mUsbDevice.getVendorId() == vendorId
                                && mUsbDevice.getProductId() == 0x0005
                ) {

                    device = mUsbDevice;
                    Log.d(TAG, String.format("checkPermission:get:find vendor=%#x, productId=0x0005", vendorId));
                    break;
                }
            }
        }
        if (device == null) {
            Log.d(TAG, "checkPermission:get:not find vendor=0x0801/0x0802, productId=0x0005");
            return;
        }
        usbManager.requestPermission(device, permissionIntent);
    }

    /**
     * Must follow setContext, otherwise it throws. Registers an e0_2 built with this handler for
     * USB attach and detach broadcasts and returns this for chaining.
     */
    public UsbHandler init() {
        if (context == null)
            throw new RuntimeException("UsbHandler must set Context");
        usbReceiver = new e0_2(this, 2);
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        context.registerReceiver(usbReceiver, filter);
        return this;
    }

    public boolean isPrn() {
        return false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isAutoConn() {
        return autoConnect;
    }

    public void setAutoConn(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    /**
     * Wraps the APDU with buildCommand type 0 and card 0, sends it and waits up to 3000 ms in
     * recv. A reply counts only with more than three bytes and a first byte of 00; those three
     * bytes are dropped. The error payload, the single byte -1, fails the length test, so null is
     * returned.
     */
    public String icExchangeAPDU(String cmd) {
        cmd = buildCommand(0, 0, cmd);
        sendFrame(cmd);
        String rspHex = StringUtils.convertBytesToHex(recv(3000));

        if (rspHex != null && rspHex.length() / 2 > 3 && rspHex.startsWith("00"))
            return rspHex.substring(6);
        return null;
    }

    /**
     * Same exchange and reply check as icExchangeAPDU, with the type 1 header.
     */
    public String rfExchangeAPDU(String cmd) {
        cmd = buildCommand(1, 5, cmd);
        sendFrame(cmd);
        String rspHex = StringUtils.convertBytesToHex(recv(3000));

        if (rspHex != null && rspHex.length() / 2 > 3 && rspHex.startsWith("00"))
            return rspHex.substring(6);
        return null;
    }

    /**
     * Type 0 gives 0154, the card id as two hex digits, the two-byte APDU length and the APDU;
     * type 1 gives 5004, the length and the APDU; any other type yields an empty string. For type
     * 0, card 0 the header starts 015400.
     */
    public static String buildCommand(int type, int cardid, String apdu) {
        StringBuffer tmp = new StringBuffer();
        // apdu is hex, so half its character count is its length in bytes.
        String packLen = StringUtils.convertBytesToHex(StringUtils.intToBytes2Byte(apdu.length() / 2));
        if (type == 0) {
            tmp.append("0154");
            String tmpCard = Integer.toHexString(cardid);
            if (tmpCard.length() == 1)
                tmpCard = "0" + tmpCard;
            tmp.append(tmpCard);
            tmp.append(packLen).append(apdu);
        } else if (type == 1) {

            tmp.append("5004");
            tmp.append(packLen).append(apdu);
        }
        return tmp.toString();
    }

    /**
     * Sends the frame up to retryCount + 1 times, each time clearing textResponse and polling
     * every 100 ms until setTextResponse fills it or timeout ms pass. Returns the first text
     * received, or null when not connected or when every attempt times out.
     */
    public String getDataWithCipherCode(String cipherCode) {
        for (int i = 0; i < retryCount + 1; i++) {
            if (!isConnected())
                return null;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
            textResponse = null;

            sendFrame(cipherCode);
            int tm = 0;
            while (textResponse == null && tm < timeout) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException localInterruptedException) {
                }
                tm += 100;
            }
            if (textResponse != null)
                return textResponse;
        }
        return textResponse;
    }

    /**
     * Polls every 10 ms for the reader to fill response; every attempt after the first resends
     * lastSent, which also clears response. Returns null when not connected, otherwise the
     * response, which stays null if all attempts time out.
     */
    public byte[] recv(int timeout) {
        int i = retryCount, j = 0;
        for (; i >= 0; i--) {
            if (!isConnected())
                return null;
            if (i != retryCount)
                send(lastSent);
            j = 0;
            while (response == null && j < timeout) {
                SystemClock.sleep(10);
                j += 10;
            }
            if (response != null)
                return response;
            LogUtils.e("Usb recv", "Time out, retry count = " + i);
        }
        return response;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setRetryCount(int retry) {
        this.retryCount = retry;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getTimeout() {
        return timeout;
    }

    public UsbHandler setVendorId(int vendorId) {
        this.vendorId = vendorId;
        return this;
    }

    /**
     * Keeps the application context so the long-lived shared instance does not hold an Activity.
     */
    public UsbHandler setContext(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    /**
     * Affects write chunking and the read size of readers started afterwards.
     */
    public void setPackSize(int packSize) {
        this.packSize = packSize;
    }

    /**
     * Sets readTimeout, used for writes and passed to readers started afterwards.
     */
    public void setReadTimeOut(int message) {
        readTimeout = message;
    }
}
