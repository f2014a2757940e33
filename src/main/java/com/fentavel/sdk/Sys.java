/*
 * Wraps a native SmartPosJni handle in a lazily created singleton. Almost every method forwards to
 * that handle and turns its fixed-size byte buffers into Java strings, or copies them into arrays
 * the caller supplies. The calls share static state: getInstance replaces the static jni handle on
 * every call. The static connectType, together with the instance's uartSpeed, decides how
 * initialization, speed fallback and firmware update talk to the device. Install, uninstall and
 * clock changes go either through system broadcasts or through a bound Silence service whose
 * binding blocks on bindLatch. Firmware update follows a fixed sequence: enter boot, handshake,
 * load type, size and data, then verify the data or restore the UART speed.
 */
package com.fentavel.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.fentavel.base.SmartPosJni;
import com.fentavel.customized.Silence;
import com.fentavel.sdk.util.LogUtils;
import com.fentavel.sdk.util.PowerHelper;
import com.fentavel.sdk.util.StringUtils;

import app.sysservice.SysServiceConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * System class in sdk package.<br>
 *
 * 终端基本信息类.
 */
public class Sys {
    /**
     * Shared singleton, null until the first getInstance call creates it.
     */
    public static volatile Sys instance;
    /**
     * Handle used by every native call; because it is static, the most recent getInstance argument
     * replaces it for all callers, including an instance that already exists.
     */
    public static SmartPosJni jni;

    /**
     * Transport the native layer was last told to use; starts as SPI and is rewritten by sdkInit,
     * sdkInitialize and updateFirmware, so it reflects whichever of those ran last.
     */
    public static ConnectTypeEnum connectType = ConnectTypeEnum.SPI; // 通讯端口
    public static final String sdkVersion = "V1.7.4_R230717";

    /**
     * Baud rate the SDK believes the UART link runs at; set to 460800 at creation, changed by
     * setUartSpeed, the sdkInit fallback and updateFirmware, and read back by getCurSpeed.
     */
    public int uartSpeed;

    /**
     * Lets installApp and uninstallApp skip binding again; this class only ever initializes it to
     * false.
     */
    public boolean silenceBound;
    /**
     * Replaced with a new one-count latch on every bind; bindSilenceService waits on it with no
     * timeout, so it must be counted down for the caller to continue.
     */
    public CountDownLatch bindLatch;
    /**
     * Remote install interface; installApp and uninstallApp return -1 while it is still null.
     */
    public Silence silence;
    /**
     * Connection callback handed to bindService; it is built with a reference to this Sys
     * instance.
     */
    public SysServiceConnection serviceCallback;

    /**
     * Double-checked creation under the class lock, with the fields filled on a local object
     * before it is published. The jni assignment comes before the check, so a later call with a
     * different handle also switches the native target of the existing instance.
     */
    public static Sys getInstance(SmartPosJni jni) {
        Sys.jni = jni;
        if (instance == null) {
            synchronized (Sys.class) {
                if (instance == null) {
                    Sys sys = new Sys();
                    sys.uartSpeed = 460800;
                    sys.silenceBound = false;
                    sys.serviceCallback = new SysServiceConnection(sys);
                    instance = sys;
                }
            }
        }
        return instance;
    }

    /**
     * Silence install<br>
     * 静默安装
     *
     * @param context
     * @param filepath
     * @param isAuth
     */
    public static void sendSilentInstall(Context context, String filepath, boolean isAuth) {
        Intent intent = new Intent();
        intent.setAction("com.android.action.SILENCE_INSTALL");
        intent.putExtra("installpath", filepath);
        // With isAuth true no installauth extra is sent; only the no-auth path adds it.
        if (!isAuth) {
            intent.putExtra("installauth", "silenceinstall");
        }
        // The broadcast carries no reply, so callers cannot learn whether installation succeeded.
        context.getApplicationContext().sendBroadcast(intent);
    }

    public static ConnectTypeEnum getConnectType() {
        return connectType;
    }

    /**
     * get base sdk version<br>
     * 获取基础SDK版本
     *
     * @param ver
     * @return
     */
    public int getBaseSdkVer(String[] ver) {
        // The native call fills a 30-byte buffer. ver[0] is overwritten even when the returned
        // status signals failure, and ver must hold at least one element.
        byte[] ret = new byte[30];
        int status = jni.sdkSysReadBaseSDKVer(ret);
        ver[0] = StringUtils.byteToString(ret);
        return status;
    }

    /**
     * get current firmware version<br>
     * 获取当前系统固件版本号
     *
     * @param ver
     * @return
     */
    public int getFirmwareVer(String[] ver){
        byte[] ret = new byte[30];
        // Same 30-byte read-and-convert pattern as getBaseSdkVer, for the running firmware.
        int status = jni.sdkSysFirmwareVer(ret);
        ver[0] = StringUtils.byteToString(ret);
        return status;

    }
    /**
     * Set the system clock.<br>
     * 设置系统时间
     *
     * @param time
     */
    public void setSystemClock(Context context, String time){
        // Time goes out as a string tagged with the yyyyMMdd format, so callers must supply eight
        // digits: year, then month, then day.
        Intent mIntent = new Intent();
        mIntent.setAction("com.android.action.SYSTEMTIME");
        mIntent.putExtra("format", "yyyyMMdd");
        mIntent.putExtra("systemtime", time);
        context.getApplicationContext().sendBroadcast(mIntent);
    }

    /**
     * 重置设置的pin码
     *
     * @param context
     */
    public void resetSettingsPin(Context context) {
        // Broadcast only; no status is returned.
        Intent resetIntent = new Intent();
        resetIntent.setAction("com.android.settings.pin");
        context.getApplicationContext().sendBroadcast(resetIntent);
    }

    /**
     * 获取硬件版本<br>
     * 如： KS3662-P0-V1.0
     *
     * @param hw_ver
     * @return
     */
    public int getHardwareVer(String[] hw_ver) {
        // 50-byte name buffer. The native status is returned as is, while any exception, for
        // example from a null or empty hw_ver, maps to -1001.
        byte[] bytes = new byte[50];
        try {
            int status = jni.sdkGetDevName(bytes);
            // 如果status==ok 表示获取成功
            hw_ver[0] = StringUtils.byteToString(bytes);
            // Two exact device names are renamed to board revision strings; any other name passes
            // through unchanged.
            if (hw_ver[0].equals("Z70_POS GX03")) hw_ver[0] = "KS3662-P0-V1.0";
            else if (hw_ver[0].equals("Z70_POS GX04")) hw_ver[0] = "KS3662-P0-V2.0";

            return status;
        } catch (Exception e) {
            return -1001;
        }
    }

    /**
     * Binds the Silence service on first use, blocking until the latch is released (unless the
     * bind fails or this is the main thread; see bindSilenceService), then starts the install
     * and polls every 200 ms while the status reads 1. The first other status is returned. On a
     * RemoteException or interrupt the latest status already stored in result is returned.
     */
    public int installApp(Context context, String path) {
        if(!silenceBound) bindSilenceService(context);
        int result = -1;
        // -1 here means the service is still not connected after binding.
        if (silence == null) {
            return result;
        }
        try {
            result = silence.runInstall(path);
            while (true) {
                result = silence.queryInstallStatus();
                // Status 1 is treated as in progress; polling has no upper time limit.
                if (result != 1) {
                    break;
                } else {
                    Thread.sleep(200);
                }
            }
        } catch (RemoteException | InterruptedException e) {
            if (e instanceof InterruptedException) Thread.currentThread().interrupt();
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Silent install<br>
     * 静默安装
     *
     * @param context
     * @param filepath
     */
    public void installApp2(Context context, String filepath) {
        // Authorized variant: the broadcast carries no installauth extra.
        sendSilentInstall(context, filepath, true);
    }

    /**
     * Silent install<br>
     * 静默安装
     *
     * @param context
     * @param filepath
     */
    public void installApp2NoAuth(Context context, String filepath) {
        // Adds the installauth extra to the broadcast.
        sendSilentInstall(context, filepath, false);
    }

    /**
     * Same bind-and-poll flow as installApp, but it starts an uninstall by package name and polls
     * the same queryInstallStatus.
     */
    public int uninstallApp(Context context, String name) {
        if(!silenceBound) bindSilenceService(context);
        int result = -1;
        if (silence == null) {
            return result;
        }
        try {
            result = silence.runUninstall(name);
            while (true) {
                result = silence.queryInstallStatus();
                if (result != 1) {
                    break;
                } else {
                    Thread.sleep(200);
                }
            }
        } catch (RemoteException | InterruptedException e) {
            if (e instanceof InterruptedException) Thread.currentThread().interrupt();
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Silent uninstall<br>
     * 静默卸载
     *
     * @param context
     * @param name
     */
    public void uninstallApp2(Context context, String name) {
        // Fire-and-forget uninstall by package name; no status comes back.
        Intent uninstallIntent = new Intent();
        uninstallIntent.setAction("com.android.action.SILENCE_UNINSTALL");
        uninstallIntent.putExtra("packagename", name);
        context.getApplicationContext().sendBroadcast(uninstallIntent);
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Get the serial number.<br>
     * 获取序列号
     *
     * @param sn
     * @return
     */
    public int getSN(String[] sn) {
        // Reads the full serial record and drops its first eight characters; for example, a
        // 14-character record yields its last 6. A record of eight characters or fewer leaves
        // sn[0] unchanged, but the native status is still returned.
        byte[] serial = new byte[50];
        try {
            int ret = jni.sdkSysGetSn(serial);
            String tmp = StringUtils.byteToString(serial);
            if (tmp != null && tmp.length() > 8) {
                sn[0] = tmp.substring(8);//remove first 8 char
            }
            return ret;
        } catch (Exception e) {
            return -1001;
        }
    }

    public int getCustomSn(String[] custom) {
        byte[] serial = new byte[50];
        // Customer serial read into 50 bytes with no trimming; unlike getSN, exceptions are not
        // caught here.
        int ret = jni.sdkSysGetCustomerSn(serial);
        custom[0] = StringUtils.byteToString(serial);
        return ret;
    }

    public int setCustomSn(String custom) {
        // Truncates to 30 characters, then appends one zero byte; for example, "ABC" becomes the 4
        // bytes 'A', 'B', 'C', 0. The limit counts characters, and getBytes uses the platform
        // charset, so the byte count can exceed 30 for non-ASCII text.
        if (custom.length() > 30) custom = custom.substring(0, 30);
        byte[] bytes = custom.getBytes();
        bytes = Arrays.copyOf(bytes, bytes.length + 1);
        return jni.sdkSysSetCustomerSn(bytes);
    }

    public int getPid(String[] pid) {
        byte[] bytes = new byte[50];
        try {
            // Same native read as getSN, but it returns the untrimmed string including the leading
            // eight characters.
            int ret = jni.sdkSysGetSn(bytes);
            pid[0] = StringUtils.byteToString(bytes);
            return ret;
        } catch (Exception e) {
            return -1001;
        }
    }

    public int getDevName(String[] name) {
        byte[] bytes = new byte[50];
        try {
            // Raw device name, without the renaming done in getHardwareVer.
            int ret = jni.sdkGetDevName(bytes);
            name[0] = StringUtils.byteToString(bytes);
            return ret;
        } catch (Exception e) {
            return -1001;
        }
    }

    /**
     * Get random number.<br>
     * 获取硬件随机数
     *
     * @param size
     * @return
     */
    public byte[] getRandom(byte size){
        // size is a signed byte, so only 0 to 127 works; a negative value makes the array
        // allocation throw. Any non-zero native result yields null instead of the buffer.
        byte[] bytes = new byte[size];
        int ret = jni.sdkSysRandom(bytes, size);
        if(ret == 0){
            return bytes;
        }
        return null;
    }

    public int getDeviceInfo(byte[] key, byte[] out) {
        return jni.sdkGetDeviceInfo(key, out);
    }

    public int setDeviceInfo(byte[] key, int time) {
        return jni.sdkSetDeviceInfo(key, time);
    }

    /**
     * Judgment is Z91 or not
     *
     * 判断是否Z91
     */
    public static boolean isZ91 = false;

    /**
     * Initializes over the given transport. Extra work happens only for COM on hardware where
     * PowerHelper.isZ91 is true. On failure it retries the firmware query at 230400 and then
     * 115200 and keeps the first rate that answers. On success it sets the static isZ91 when the
     * firmware string starts with Z91M.
     */
    public int sdkInit(ConnectTypeEnum type) {
        int sdkInitStatus = sdkInitialize(type);
        if (type == ConnectTypeEnum.COM && PowerHelper.isZ91()) {

            if(sdkInitStatus != 0) {
                int[] uart = new int[]{230400, 115200};
                for(int i = 0; i < uart.length; i++){
                    // Logs 02 for the first candidate rate and 01 for the second.
                    LogUtils.debug("Start to 0" + (uart.length - i) + " speed");
                    setUartSpeed(uart[i]);
                    String[] ver = new String[] {null};
                    sdkInitStatus = getFirmwareVer(ver);
                    if(sdkInitStatus == 0){
                        // Remembers the working rate. If neither rate answers, setUartSpeed has
                        // already left uartSpeed at 115200, and the last failing status is
                        // returned.
                        uartSpeed = uart[i];
                        break;
                    }
                }
            }
            else{
                String[] ver = new String[] {null};
                int ret = getFirmwareVer(ver);
                if(ret == 0 && ver[0] != null && ver[0].startsWith("Z91M")){
                    isZ91 = true;
                }
            }
        }
        return sdkInitStatus;
    }


    public int sdkInit() {
        // Platform tags 2, 9, 11 and 13 select COM at 460800, and every other tag selects SPI,
        // before the native default init runs; updateFirmware uses the same tag grouping.
        int tag = jni.sdkGetDeviceplatformTag();

        if(tag == 2
                || tag == 9
                || tag == 11
                || tag == 13) {

            uartSpeed = 460800;
            connectType = ConnectTypeEnum.COM;
        }
        else connectType = ConnectTypeEnum.SPI;

        return jni.sdkSysInit();
    }

    public int sdkInitialize(ConnectTypeEnum type) {
        // Records the transport before the native call, so connectType reflects it even if
        // initialization fails.
        connectType = type;
        return jni.sdkSysInitialize(connectType.getType());
    }


    public int sdkInitWithParam(byte[] key) {
        // The length is cast to byte, so keys longer than 127 bytes arrive with a negative length.
        return jni.sdkUpdataSdkKey((byte) key.length, key);
    }

    public int DevInitWithParam(byte[] key) {
        // Same byte-length rule as sdkInitWithParam, applied to the device key.
        return jni.sdkUpdataDevKey((byte) key.length, key);
    }

    /**
     * Unlock permission.<br>
     * 提交权限解决码
     *
     * @param key
     * @return
     */
    public int unlock(int size, byte[] key) {
        return jni.sdkUnLock(size, key);
    }

    /**
     * Choose to load the way of updating key.<br>
     * 选择加载更新密钥的方式
     *
     * @param type
     * @return
     */
    public int requestUnlock(byte[] type) {
        return jni.sdkRequestUnLock(type);
    }

    /**
     * Download the public key to update permissions, etc.<br>
     * 下载用户签名密钥-更新权限等
     *
     * @param size
     * @param key
     * @return
     */
    public int downloadPubKey(int[] size, byte[] key) {
        // Only size[0] is passed to the native call.
        return jni.sdkDownLoadPubKey(size[0], key);
    }

    /**
     * Read the download user key.<br>
     * 读取已下载的用户签名密钥
     *
     * @param size
     * @param key
     * @return
     */
    public int readPubKey(int[] size, byte[] key) {
        try {
            // Any exception from the native call maps to -1001.
            return jni.sdkReadPubKey(size, key);
        } catch (Exception e) {
            return -1001;
        }
    }

    /**
     * Hardware security module test.<br>
     * 硬件安全模块自测
     *
     * @return
     */
    public int spiTest() {
        return jni.sdkSpiTest();
    }

    public int sysPowerOn() {
        return jni.sdkSysPowerOn();
    }

    public int sysPowerOff() {
        // updateFirmware pairs this with sysPowerOn to reset the device.
        return jni.sdkSysPowerOff();
    }

    /**
     * Opens port 3 at 115200, sends the whole buffer, then polls receive until data arrives or
     * 3000 ms pass. The port is closed on every exit path. On success retLen[0] holds the received
     * length and 0 is returned.
     */
    public int sdkSendAndRecv(byte[] buffer,byte[] bufferRecv,int[] retLen) {
        int ret;
        ret = jni.sdkUartOpen((byte)0x03,115200);
        if(ret != 0){
            jni.sdkUartClose((byte)0x03);
            return ret < 0 ? ret : 0;
        }
        ret = jni.sdkUartSend((byte)0x03,buffer,buffer.length);
        if(ret < 0){
            jni.sdkUartClose((byte)0x03);
            return ret;
        }

        long sysTimeMill = System.currentTimeMillis();
        while(true){
            // There is no sleep between polls, so the loop spins continuously for up to three
            // seconds.
            if(System.currentTimeMillis() - sysTimeMill >= 3000){
                ret = -1003;
                break;
            }
            ret = jni.sdkUartRecv((byte)0x03,bufferRecv,bufferRecv.length);
            // Only a positive count ends the loop early; zero and negative results keep polling
            // until the timeout replaces them with -1003.
            if(ret > 0) break;
        }
        if(ret < 0){
            jni.sdkUartClose((byte)0x03);
            return ret;
        }
        retLen[0] = ret;
        ret = 0;
        jni.sdkUartClose((byte)0x03);
        return ret;
    }

    public int externalPortSend(int type, byte[] buffer){
        return jni.sdkExternalPortSend(type, buffer);
    }

    public int externalPortRcv(int[] type, byte[] buffer){
        return jni.sdkExternalPortRcv(type, buffer);
    }

    public int setExternalPort(byte Cinterface, int Cbaud, byte[] conf){
        // The native call fills a fixed 5-byte configuration; conf must hold at least 5 bytes or
        // the copy throws ArrayIndexOutOfBoundsException.
        byte[] buffer = new byte[5];
        int ret = jni.sdkSetExternalPort(Cinterface, Cbaud, buffer);
        for(int i = 0; i < 5; i++){
            conf[i] = buffer[i];
        }
        return ret;
    }

    public int getSpStatus(byte[] sp){
        // Fixed 8-byte status copied out; sp must hold at least 8 bytes.
        byte[] buffer = new byte[8];
        int ret = jni.sdkGetSpStatus(buffer);
        for(int i = 0; i < 8; i++){
            sp[i] = buffer[i];
        }
        return ret;
    }

    public int setUartSpeed(int speed) {
        // Stored before the native call, so uartSpeed changes even if the device rejects the rate.
        uartSpeed = speed;
        return jni.sdkSetUartSpeed(speed);
    }

    public int setUartName(String name) {
        // Platform-charset bytes with no terminator appended, unlike setCustomSn and
        // showStringOnLcd.
        return jni.sdkSetUartName(name.getBytes());
    }

    public int setDeviceBaudRate() {
        // Fixed argument 2; updateFirmware records uartSpeed as 460800 once this call succeeds.
        return jni.sdkSetDeviceBaudRate((byte)2);
    }

    /**
     * Show pictures on the screen.<br>
     * 在屏幕上显示位图
     *
     * @param bitmap
     * @return
     */
    public int showBitmapOnLcd(Bitmap bitmap, boolean ditherType) {
        // Optionally dithers the image to pure black and white. It then packs the image into
        // vertical 8-pixel bytes, one byte per column in each 8-line band, and sends the joined
        // band buffers to the native LCD call.
        final int DEFAULT_GRAY_LEVEL = 200;

        if(ditherType){
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            int[] gray = new int[width * height];
            for (int i = 0; i < height; i++)  {
                for (int j = 0; j < width; j++) {
                    // Only the lowest byte of each pixel, the blue channel, serves as its gray
                    // level.
                    int grey = pixels[width * i + j] & 0xFF;
                    gray[width * i + j] = grey;
                }
            }

            int levelGray;
            int err;
            for (int i = 0; i < height; i++)  {
                for (int j = 0; j < width; j++) {
                    levelGray = gray[i * width + j];	//top pixel value
                    // Threshold at 128. The error goes to the neighbours: 3/8 to the right, 3/8
                    // below and 1/4 diagonally. For example, gray 100 becomes black with err 100,
                    // adding 37 to the right, 37 below and 25 diagonally.
                    if (levelGray >= 128) {
                        pixels[width * i + j] = 0xFFFFFFFF;
                        err = levelGray - 255;
                    } else {
                        pixels[width * i + j] = 0xFF000000;
                        err = levelGray;
                    }
                    // In the last column only the pixel below receives 3/8. On the last row only
                    // the right neighbour receives 1/4. The bottom-right pixel passes nothing on.
                    if (j < width - 1 && i < height - 1) {
                        //no the right and below
                        gray[width * i + j + 1] +=  3 * err / 8;
                        gray[width * (i + 1) + j] +=  3 * err / 8;
                        gray[width * (i + 1) + j + 1] +=  err / 4;
                    } else if (j == width - 1 && i < height - 1) {
                        //no the right
                        gray[width * (i + 1) + j] +=  3 * err / 8;
                    } else if (j < width - 1 && i == height - 1) {
                        //no the below
                        gray[width * i + j + 1] +=  err / 4;
                    }
                }
            }

            // The dithered pixels go into a new RGB_565 bitmap that replaces the local reference;
            // the caller's bitmap is only read.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }


        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        List<byte[]> datas = new ArrayList<byte[]>();
        StringBuffer sb = new StringBuffer();
        // Number of 8-line bands, rounded up; for example, height 20 gives 3 bands, and the last
        // band's missing rows are padded with white.
        int mostHeight = height % 8;
        if (mostHeight == 0) {
            mostHeight = height / 8;
        } else {
            mostHeight = height / 8 + 1;
        }
        for (int k = 0; k < mostHeight; k++) {
            sb.setLength(0);
            byte[] buffer = new byte[width];
            int bk = 0;
            for (int j = 0; j < width; j++) {
                for (int i = 0; i < 8; i++) {
                    int grayColor = 0;
                    int y = k * 8 + i;
                    // rows past the bitmap's bottom edge are padded as white
                    int color = y < height ? bitmap.getPixel(j, y) : 0xFFFFFFFF;
                    int red = ((color & 0x00FF0000) >> 16);
                    int green = ((color & 0x0000FF00) >> 8);
                    int blue = (color & 0x000000FF);
                    // A pixel becomes bit 1 only when all three channels are at or below 200.
                    if (red <= DEFAULT_GRAY_LEVEL &&
                            green <= DEFAULT_GRAY_LEVEL &&
                            blue <= DEFAULT_GRAY_LEVEL)
                        grayColor = 1;

                    sb.append(grayColor);
                    if (sb.length() == 8) {
                        // Reversal puts the column's top pixel in the least significant bit; for
                        // example, top-to-bottom bits 1,0,0,0,0,0,0,0 give the value 1.
                        sb.reverse();
                        int value = Integer.parseInt(sb.toString(), 2);
                        buffer[bk] = (byte) value;
                        bk++;
                        sb.setLength(0);
                    }
                }
            }
            datas.add(buffer);
        }
        byte[] bytes = Printer.sysCopy(datas);
        if (LogUtils.isDebug()) {
            // Hex dump is built only when debug logging is on.
            LogUtils.e("Convert bytes", StringUtils.convertBytesToHex(bytes).replaceAll("..", "$0 ,0x"));
        }
        return jni.sdkLCDBitmapShow(bytes.length, bytes);
    }

    /**
     * Display string.<br>
     * 在屏幕上显示字符串
     *
     * @param startX
     * @param startY
     * @param str
     * @param mode
     * @return
     */
    public int showStringOnLcd(int startX, int startY, String str, boolean mode) {
        int status;
        // The string goes out as platform-charset bytes plus a trailing zero byte; mode true is
        // passed as 1.
        byte[] strbyte = str.getBytes();
        byte[] byt = new byte[strbyte.length + 1];
        int i;
        for (i = 0; i < strbyte.length; i++) {
            byt[i] = strbyte[i];
        }
        byt[i] = 0;
        status = jni.sdkLCDStrShow(startX, startY, byt, (mode ? 1 : 0));
        return status;
    }

    public void showLog(boolean bol) {
        // Native log level 1, while showDetailLog uses level 2; both also switch Java-side debug
        // logging on or off.
        jni.sdkShowLog(bol ? 1 : 0);
        LogUtils.setDebugEnable(bol);
    }

    public void showDetailLog(boolean bol) {
        jni.sdkShowLog(bol?2:0);
        LogUtils.setDebugEnable(bol);
    }

    public int getPrinterInfo(byte[] format) {
        // On a non-zero status it re-runs native init and queries again into format; the value
        // returned is the status of the first query.
        int ret = jni.sdkPrnGetInfo(format);
        if(ret != 0) {
            jni.sdkSysInit();
            jni.sdkPrnGetInfo(format);
        }
        return ret;
    }

    public int getCurSpeed() {
        return uartSpeed;
    }

    public void debugHexMsg(byte[] cmd, byte[] param, int len) {
        jni.sdkDebugHexMsg(cmd, param, len);
    }

    /**
     * Binds by explicit component and package with auto-create, then blocks the calling thread
     * with no timeout until bindLatch reaches zero. It returns without waiting when the bind
     * fails (no callback will come) or on the main thread (where the callback is delivered, so it
     * could never arrive while waiting). An interrupt only prints the stack trace and returns.
     */
    public final void bindSilenceService(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.fentavel.customized", "com.fentavel.customized.SilenceService"));
        intent.setPackage("com.fentavel.customized");
        bindLatch = new CountDownLatch(1);
        if (!context.getApplicationContext().bindService(intent, serviceCallback, Context.BIND_AUTO_CREATE)
                || Looper.myLooper() == Looper.getMainLooper()) return;
        try{
            bindLatch.await();
        }catch(InterruptedException exp){exp.printStackTrace();}
    }

    public void updateFirmware(File firmware, UpdateListener listener) {
        try (InputStream in = new FileInputStream(firmware)) {
            // A missing file prints the stack trace and is reported to the listener as an error.
            updateFirmware(in, listener);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            listener.onError(-1, "File does not exist");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Tries to enter boot mode; if that fails, it picks the transport from the platform tag,
     * power-cycles the device and tries once more. It then handshakes on COM or IIC, announces the
     * load type and size, streams the image and reports progress. Finally it either restores the
     * 460800 UART rate or asks the device to verify the data. Every failure calls onError with a
     * step name and returns without onSuccess.
     */
    public void updateFirmware(InputStream firmware, UpdateListener listener) {
        int tag = jni.sdkGetDeviceplatformTag();

        int statusCode;

        // Set once the power-cycle path has already chosen the UART rate, so the later speed
        // adjustment is skipped.
        boolean uartSwitchTag = false;

        statusCode = jni.sdkJumpBoot();
        if(statusCode != 0) {

            if(tag == 2
                    || tag == 9
                    || tag == 11
                    || tag == 13) {

                connectType = ConnectTypeEnum.COM;
                setUartSpeed(230400);
            }
            else {

                connectType = ConnectTypeEnum.SPI;
            }
            Log.d("Debug", "sdkSysPowerOff and enter boot update mode");
            // Off, 50 ms, on, 400 ms: the reset before the second attempt to enter boot mode.
            jni.sdkSysPowerOff();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            jni.sdkSysPowerOn();
            Log.d("Debug", "sdkSysPowerOn");

            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            statusCode = jni.sdkJumpBoot();
            if(statusCode != 0) {
                listener.onError(statusCode, "JumpBoot");
                return;
            }
            else Log.d("Debug", "enter boot update mode sucess");

            uartSwitchTag = true;
        }

        // Tags 2, 9, 11 and 13 run the update over COM at 230400 and tag 15 over COM at 921600;
        // other tags keep whatever connectType already holds.
        if(tag == 2
                || tag == 9
                || tag == 11
                || tag == 13) {

            connectType = ConnectTypeEnum.COM;
            setUartSpeed(230400);
        }
        else if(tag == 15) {
            connectType = ConnectTypeEnum.COM;
            setUartSpeed(921600);
        }

        Log.d("Debug", "connectType=" + connectType);

        if(connectType == ConnectTypeEnum.COM) {
            // Without the power cycle, it waits 250 ms, keeps 115200 if that is the current rate
            // and otherwise sets 230400.
            if(!uartSwitchTag) {
                SystemClock.sleep(250);
                if (getCurSpeed() == 115200) {
                    setUartSpeed(115200);
                } else {
                    setUartSpeed(230400);
                }
            }

            // COM and IIC need a handshake before loading; SPI only waits 200 ms.
            statusCode = jni.DeviceShakeHand();
            if(statusCode != 0) {
                listener.onError(statusCode, "ShakeHand");
                return;
            }
        }
        else if(connectType == ConnectTypeEnum.SPI) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        else if(connectType == ConnectTypeEnum.IIC) {

            statusCode = jni.DeviceShakeHand();
            if(statusCode != 0) {
                listener.onError(statusCode, "ShakeHand");
                return;
            }
        }

        statusCode = jni.sdkLoadType();
        if(statusCode != 0) {

            listener.onError(statusCode, "LoadType");
            return;
        }

        try {
            // available() is taken as the total size, so the stream must report its full length up
            // front; a result of 0 aborts with code -1.
            int size = firmware.available();
            LogUtils.d("Update firmware", "File size:  " + size);
            if (size == 0) {
                Log.e("Update firmware", "This file does not exist");
                listener.onError(-1, "File does not exist");
                return;
            }

            statusCode = jni.sdkLoadSize(size);
            if(statusCode != 0) {
                listener.onError(statusCode, "LoadSize");
                return;
            }

            // Chunks of up to 1024 bytes; for example, a 2500-byte image goes as 1024, 1024 and
            // 452, with progress 1024, 2048 and 2500 of 2500.
            byte[] buffer = new byte[1024];
            int len;
            int sendLen = 0;
            while ((len = firmware.read(buffer)) != -1) {
                statusCode = jni.sdkLoadData(len, buffer);
                LogUtils.d("Update firmware", "send len:  " + len);
                if (statusCode != 0) {
                    listener.onError(statusCode, "LodaData");
                    return;
                }
                sendLen += len;
                listener.onProgressChange(sendLen, size);
            }

        } catch (IOException e) {
            listener.onError(-1, e.getMessage());
            e.printStackTrace();
            return;
        } finally {
            try {
                if (firmware != null)
                    firmware.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // After a COM update on tags other than 15, the link is brought back to 460800 if needed:
        // power-cycle, wait 1500 ms, re-init, switch the device baud rate, then power-cycle again.
        if(connectType == ConnectTypeEnum.COM && tag != 15) {

            if(getCurSpeed() != 460800) {

                sysPowerOff();
                sysPowerOn();
                SystemClock.sleep(1500);

                statusCode = sdkInit();
                if(statusCode != 0) {
                    listener.onError(statusCode, "Connect");
                    return;
                }

                LogUtils.debug("Switch to 03 speed");
                statusCode = setDeviceBaudRate();
                if(statusCode != 0) {
                    listener.onError(statusCode, "SwitchBaudRate");
                    return;
                }
                // Recorded only after the device has accepted the baud switch.
                uartSpeed = 460800;
                sysPowerOff();
                sysPowerOn();
            }
        } else if(connectType == ConnectTypeEnum.SPI
                || connectType == ConnectTypeEnum.USB
                || connectType == ConnectTypeEnum.IIC
                || connectType == ConnectTypeEnum.BLUETOOTH
                || tag == 15){
            // 检查下载的数据
            statusCode = jni.sdkCheckData();
            // SPI, USB, IIC, Bluetooth and tag 15 must pass device-side verification, reported as
            // CheckData on failure, before onSuccess.
            if(statusCode != 0) {

                listener.onError(statusCode, "CheckData");
                return;
            }
        }

        listener.onSuccess();
    }

    /**
     * Callbacks run on the thread that called updateFirmware. Progress reports the bytes sent so
     * far against the total taken from available().
     */
    public interface UpdateListener {
        void onSuccess();
        void onError(int code, String message);
        void onProgressChange(long length, long totalSize);
    }

}
