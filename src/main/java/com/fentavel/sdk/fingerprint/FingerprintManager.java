/*
 * Wraps a fingerprint sensor behind one shared FingerprintDriver. init and close open and close
 * the device through the driver's native jni object. Capture, enrollment, identify, verify and
 * delete methods join formatted bytes into command strings and hand them to the driver.
 * getInstance must run first, because it installs that jni object and stores the driver in the
 * static field every other method reads. sendCommand calls return nothing here, while count, list
 * and delete use sendCommandForResult. Listener and timeout live on the shared driver, and two
 * helpers turn raw image bytes into WSQ data or a bitmap file.
 */
package com.fentavel.sdk.fingerprint;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.Cognaxon.WSQdemo;
import com.fentavel.base.SmartPosJni;
import com.fentavel.sdk.util.BitmapUtils;
import com.fentavel.sdk.util.LogUtils;
import com.fentavel.sdk.util.PowerHelper;
import com.fentavel.sdk.util.StringUtils;

import java.io.FileInputStream;

import driver.FingerprintDriver;

public class FingerprintManager {
    
    /**
     * the sdk driver
     */
    public static FingerprintDriver driver;
    
    /**
     * Static, so all callers share it; getInstance creates it lazily and destroy clears it.
     */
    public static FingerprintManager instance;
    
    /**
     * Initialize the fingerprint
     * 
     * @return true if the device was opened, call {@link #close()} after you used it
     */
    public boolean init() {
        int ret;
        // Z91 devices open the sensor through a named device node, and every other device uses the
        // argument-less open call; both count only 0 as success.
        if (PowerHelper.isZ91()) {
            ret = FingerprintDriver.jni.sdkFingerOpenNew("/dev/arafp0");
        } else {
            ret = FingerprintDriver.jni.sdkFingerOpen();
        }
        LogUtils.d("FingerprintManager", "init ret:" + ret);
        return ret == 0;
    }
    
    /**
     * Close the fingerprint
     * 
     * @return true if the device was closed
     */
    public boolean close() {
        int ret = FingerprintDriver.jni.sdkFingerClose();
        LogUtils.d("FingerprintManager", "close ret:" + ret);
        return ret == 0;
    }
    
    /**
     * Capture the fingerprint
     */
    public void capture() {
        // The default of 3 seconds reaches the device as a timeout field of 15 once capture(int)
        // multiplies it.
        capture(3);
    }
    
    /**
     * Capture the fingerprint
     * 
     * @param timeout number of seconds
     */
    public void capture(int timeout) {
        // The timeout field is seconds times five: capture(2) joins leading byte 113, a literal
        // "00" and formatByte(10) into one buildCommand string.
        driver.sendCommand(0, new String[]{FingerprintDriver.buildCommand(
                FingerprintDriver.formatByte(113) + "00" + FingerprintDriver.formatByte(timeout * 5))});
    }
    
    /**
     * Identify the fingerprint
     */
    public void authenticate() {
        authenticate(3);
    }
    
    /**
     * Identify the fingerprint
     * 
     * @param timeout number of seconds
     */
    public void authenticate(int timeout) {
        // Unlike capture, no "00" sits between the leading byte 117 and the timeout field.
        driver.sendCommand(0, new String[]{FingerprintDriver.buildCommand(
                FingerprintDriver.formatByte(117) + FingerprintDriver.formatByte(timeout * 5))});
    }
    
    /**
     * Capture a fingerprint into file index 0
     */
    public void enrollment() {
        enrollment(0, 3);
    }
    
    /**
     * Capture a fingerprint
     * 
     * @param userId fingerprint File index
     */
    public void enrollment(int userId) {
        enrollment(userId, 3);
    }
    
    /**
     * Capture a fingerprint
     * 
     * @param userId fingerprint File index
     * @param timeout number of seconds
     */
    public void enrollment(int userId, int timeout) {
        // Sends three separate commands for the same file index, with nCount 1, 2 and 3 in that
        // order. For example, enrollment(4, 2) sends three commands, each with timeout field 10
        // and user field 4.
        enrollment(userId, 1, timeout);
        enrollment(userId, 2, timeout);
        enrollment(userId, 3, timeout);
    }
    
    /**
     * Capture a fingerprint
     * 
     * @param userId fingerprint File index
     * @param nCount The index of the fingerprint collection
     * @param timeout number of seconds.
     */
    public void enrollment(int userId, int nCount, int timeout) {
        // The fields go in this order: leading byte, timeout, nCount, then userId.
        driver.sendCommand(0, new String[]{FingerprintDriver.buildCommand(
                FingerprintDriver.formatByte(115) + FingerprintDriver.formatByte(timeout * 5)
                        + FingerprintDriver.formatByte(nCount) + FingerprintDriver.formatByte(userId))});
    }
    
    /**
     * Capture and get the fingerprint character feature
     */
    public void captureAndGetFeature() {
        captureAndGetFeature(3);
    }
    
    /**
     * Capture and get the fingerprint character feature
     * 
     * @param timeout number of seconds
     */
    public void captureAndGetFeature(int timeout) {
        // Passes -1 instead of 0 as sendCommand's first argument; only this and the ISO feature
        // capture do so.
        driver.sendCommand(-1, new String[]{FingerprintDriver.buildCommand(
                FingerprintDriver.formatByte(114) + FingerprintDriver.formatByte(timeout * 5))});
    }
    
    /**
     * Capture and get the fingerprint ISO character feature
     */
    public void captureAndGetISOFeature() {
        captureAndGetISOFeature(3);
    }
    
    /**
     * Capture and get the fingerprint ISO character feature
     * 
     * @param timeout number of seconds
     */
    public void captureAndGetISOFeature(int timeout) {
        driver.sendCommand(-1, new String[]{FingerprintDriver.buildCommand(
                FingerprintDriver.formatByte(98) + FingerprintDriver.formatByte(timeout * 5))});
    }
    
    /**
     * the fingerprint feature identify an Input user fingerprint
     * 
     * @param feature the Input fingerprint feature
     */
    public void identifyWithFeature(byte[] feature) {
        // A null feature throws before any command reaches the driver.
        if (feature == null) {
            throw new RuntimeException("Error feature data");
        }
        // Both strings go out in one sendCommand call: first a command holding only byte 124, then
        // one whose payload is the feature run through convertBytesToHex.
        driver.sendCommand(0, new String[]{FingerprintDriver.buildCommand(FingerprintDriver.formatByte(124)),
                FingerprintDriver.buildCommand(StringUtils.convertBytesToHex(feature))});
    }
    
    /**
     * the fingerprint feature verify an Input user fingerprint
     * 
     * @param userId fingerprint File index
     * @param timeout number of seconds
     */
    public void authenticate(int userId, int timeout) {
        // This overload puts userId before the timeout field, the reverse of enrollment, and uses
        // leading byte 116, not the 117 of authenticate(int).
        driver.sendCommand(0, new String[]{FingerprintDriver.buildCommand(
                FingerprintDriver.formatByte(116) + FingerprintDriver.formatByte(userId)
                        + FingerprintDriver.formatByte(timeout * 5))});
    }
    
    public void verifyWithFeature(byte[] feature) {
        if (feature == null) {
            throw new RuntimeException("Error feature data");
        }
        // Has the same two-command shape as identifyWithFeature and differs only in leading byte
        // 123.
        driver.sendCommand(0, new String[]{FingerprintDriver.buildCommand(FingerprintDriver.formatByte(123)),
                FingerprintDriver.buildCommand(StringUtils.convertBytesToHex(feature))});
    }
    
    /**
     * Convert an image to WSQ data {@link #generateBmp(byte[], String)}
     * 
     * @param imgData original data
     * @param outWidth encoder parameter passed to the WSQ encoder
     * @return the WSQ data {@link #generateBmp(byte[], String)}
     */
    public byte[] convert2Wsq(byte[] imgData, int outWidth) {
        // Only outWidth varies per call, because the other encoder arguments are fixed constants,
        // so every call encodes with the same settings.
        return WSQdemo.WSQ_encode_stream(imgData, 256, 360, 0.75, outWidth, "WSQ");
    }
    
    /**
     * Convert an image to bmp data {@link #convert2Wsq(byte[], int)}
     * 
     * @param imgData original data
     * @param absolutePath absolute path,the bmp data is stored in the absolute path
     * @return the bmp data {@link #convert2Wsq(byte[], int)}
     */
    public Bitmap generateBmp(byte[] imgData, String absolutePath) {
        Bitmap bitmap = null;
        try {
            BitmapUtils bitmapUtils = new BitmapUtils();
            // getBmpWith8 writes the file first, and the next step reads it back from
            // absolutePath, so the path must be both writable and readable.
            bitmapUtils.getBmpWith8(imgData, absolutePath);
            FileInputStream in = new FileInputStream(absolutePath);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any failure, in writing or in decoding, is printed and leaves null as the result; a
            // file BitmapFactory cannot decode also gives null.
            e.printStackTrace();
        }
        return bitmap;
    }
    
    /**
     * Get the number of registered fingers
     */
    public Result getEnrolledCount() {
        // Returns whatever Result sendCommandForResult produces, without inspecting it.
        return driver.sendCommandForResult(0, new String[]{FingerprintDriver.buildCommand(FingerprintDriver.formatByte(118))});
    }
    
    /**
     * Obtaining the Registered Fingerprint File
     * 
     * @return the registered file list
     */
    public Result getEnrolledFingerprints() {
        return driver.sendCommandForResult(0, new String[]{FingerprintDriver.buildCommand(FingerprintDriver.formatByte(30) + "00")});
    }
    
    /**
     * This method is not supported at present
     */
    @Deprecated
    public boolean hasEnrolledFingerprints(int uid) {
        // Always false whatever uid is, and nothing is sent to the device.
        return false;
    }
    
    /**
     * This method is not supported at present {@link #capture()}{@link #captureAndGetFeature()}
     */
    @Deprecated
    public void cancelAuthentication() {
        
    }
    
    /**
     * This method is not supported at present {@link #enrollment(int)}
     */
    @Deprecated
    public void cancelEnrollment() {
        
    }
    
    /**
     * Verify with an ISO standard fingerprint feature
     */
    public void verifyWithISOFeature(byte[] data) {
        if (data == null) {
            throw new RuntimeException("Error feature data");
        }
        driver.sendCommand(0, new String[]{FingerprintDriver.buildCommand(FingerprintDriver.formatByte(100)),
                FingerprintDriver.buildCommand(StringUtils.convertBytesToHex(data))});
    }
    
    /**
     * Identify with an ISO standard fingerprint feature
     */
    public void identifyWithISOFeature(byte[] data) {
        if (data == null) {
            throw new RuntimeException("Error feature data");
        }
        driver.sendCommand(0, new String[]{FingerprintDriver.buildCommand(FingerprintDriver.formatByte(101)),
                FingerprintDriver.buildCommand(StringUtils.convertBytesToHex(data))});
    }
    
    /**
     * Deletes a user-specified fingerprint from the fingerprint feature library
     * 
     * @param userId Fingerprint index
     * @return the code
     */
    public int remove(int userId) {
        // Only the error field of the Result is returned, so any other reply data is dropped; as
        // in capture, "00" comes before the userId field.
        return driver.sendCommandForResult(0, new String[]{FingerprintDriver.buildCommand(
                FingerprintDriver.formatByte(121) + "00" + FingerprintDriver.formatByte(userId))}).error;
    }
    
    /**
     * Delete all fingerprint features in the fingerprint library
     * 
     * @return the code
     */
    public int removeAll() {
        // Takes no index, so it covers the whole library in one command and returns the error
        // field the way remove does.
        return driver.sendCommandForResult(0, new String[]{FingerprintDriver.buildCommand(FingerprintDriver.formatByte(120))}).error;
    }
    
    /**
     * Set the timeout
     * 
     * @param timeout the timeout value
     */
    public void setTimeout(int timeout) {
        // Writes the shared driver's field directly, so it affects every user; the value is stored
        // as given, without the times-five scaling the per-call timeouts use.
        driver.timeout = timeout;
    }
    
    /**
     * Add a fingerprint event listener
     */
    public void addFignerprintListener(FingerprintListener fpListener) {
        // The driver holds a single listener, so this replaces any earlier one.
        driver.listener = fpListener;
    }
    
    /**
     * Remove the fingerprint event listener
     * 
     * @param fpListener the listener for {@link #addFignerprintListener(FingerprintListener)}
     */
    public void removeFignerprintListener(FingerprintListener fpListener) {
        // The argument is ignored: whatever listener is set gets cleared, even if it is not
        // fpListener.
        driver.listener = null;
    }
    
    /**
     * Get the fingerprint manager
     * 
     * @return the shared instance
     */
    public static FingerprintManager getInstance(SmartPosJni smartPosJni) {
        // Uses double-checked creation under the FingerprintDriver class lock; jni is installed
        // only when the driver is first created, so a smartPosJni passed on later calls is
        // ignored.
        if (FingerprintDriver.instance == null) {
            synchronized (FingerprintDriver.class) {
                if (FingerprintDriver.instance == null) {
                    FingerprintDriver.jni = smartPosJni;
                    FingerprintDriver.instance = new FingerprintDriver();
                }
            }
        }
        // Reassigned on every call, which restores driver after destroy nulled it; destroy leaves
        // FingerprintDriver.instance in place, so the same driver comes back.
        driver = FingerprintDriver.instance;
        if (instance == null) {
            synchronized (FingerprintManager.class) {
                if (instance == null) {
                    instance = new FingerprintManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * Close the device and release the listener and the shared instance
     */
    public void destroy() {
        // The close result is ignored; afterwards driver is null for every method that reads it
        // until getInstance runs again.
        close();
        driver.listener = null;
        driver = null;
        instance = null;
    }
}
