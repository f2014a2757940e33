/*
 * Stand-in for the terminal SDK's JNI bridge (com.fentavel.base.SmartPosJni, native library of the
 * vendor's payment terminals). There is no terminal here: the printer calls succeed and append the
 * bytes they are sent to <filesDir>/printer-out.bin (see standin.PrinterOutFile), the printer reports
 * a ready 58mm head without cutter, card slots report no card, and every other device call answers
 * NO_DEVICE.
 */
package com.fentavel.base;

import java.util.Arrays;

import standin.PrinterOutFile;

public class SmartPosJni {
    public static final int OK = 0;
    public static final int NO_DEVICE = -1;
    public static final int NO_MAG_CARD = -1103;
    public static final int NO_IC_CARD = -1203;
    public static final int NO_RF_CARD = -1303;

    private static int print(byte[] data, int offset, int length) {
        return PrinterOutFile.append(data, offset, length) ? OK : NO_DEVICE;
    }

    public int sdkSysInit() { return OK; }
    public int sdkSysInitialize(int connectType) { return OK; }
    public int sdkGetDeviceplatformTag() { return OK; }

    public int sdkPrnGetInfo(byte[] info) {
        Arrays.fill(info, (byte) 0);
        return OK;
    }

    public int sdkPrnGetCoverStatus(byte[] status) {
        Arrays.fill(status, (byte) 0);
        return OK;
    }

    public int sdkPrnStatus() { return OK; }

    public int sdkPrnStr(byte[] text) {
        // the caller adds a terminating zero byte
        int length = text.length > 0 && text[text.length - 1] == 0 ? text.length - 1 : text.length;
        return print(text, 0, length);
    }

    public int sdkPrnBitmap(byte[] data, int length) {
        return print(data, 0, length);
    }

    public int sdkPrnBitmap2(int density, byte[] data, int lineBytes, int lines, int step) {
        return print(data, 0, data.length);
    }

    public int sdkBluePri(int length, byte[] data) {
        return print(data, 0, length);
    }

    public int sdkPrnPaperForward(int lines) { return OK; }
    public int sdkPrnSetSpeed(int speed) { return OK; }
    public int sdkPrnSetGray(int gray) { return OK; }
    public int sdkPrnSetFontLib(int fontLib) { return OK; }
    public int sdkPrnCutter(int cutterType) { return OK; }
    public int sdkSetPrnType(int type) { return OK; }
    public int sdkSelectPrnId(int printerId) { return OK; }
    public int sdkForwardFeed(int lines) { return OK; }
    public int sdkBackFeed(int lines) { return OK; }
    public int sdkLocationkFeed() { return OK; }
    public int sdkOpenBox() { return OK; }
    public int sdkZ91mVoltsOff() { return OK; }
    public int sdkZ91mVoltsOn() { return OK; }
    public int sdkShowLog(int level) { return OK; }
    public int sdkDebugHexMsg(byte[] cmd, byte[] param, int length) { return OK; }
    public int sdkGetDevName(byte[] name) { return NO_DEVICE; }
    public int sdkSysGetSn(byte[] sn) { return NO_DEVICE; }
    public int sdkSysPowerOn() { return NO_DEVICE; }
    public int sdkSysPowerOff() { return NO_DEVICE; }
    public int sdkJumpBoot() { return NO_DEVICE; }
    public int DeviceShakeHand() { return NO_DEVICE; }
    public int sdkSysReadBaseSDKVer(byte[] ver) { return NO_DEVICE; }
    public int sdkSysFirmwareVer(byte[] ver) { return NO_DEVICE; }
    public int sdkSysGetCustomerSn(byte[] sn) { return NO_DEVICE; }
    public int sdkSysSetCustomerSn(byte[] sn) { return NO_DEVICE; }
    public int sdkSysRandom(byte[] out, int size) { return NO_DEVICE; }
    public int sdkGetDeviceInfo(byte[] key, byte[] out) { return NO_DEVICE; }
    public int sdkSetDeviceInfo(byte[] key, int time) { return NO_DEVICE; }
    public int sdkUpdataSdkKey(int length, byte[] key) { return NO_DEVICE; }
    public int sdkUpdataDevKey(int length, byte[] key) { return NO_DEVICE; }
    public int sdkUnLock(int size, byte[] key) { return NO_DEVICE; }
    public int sdkRequestUnLock(byte[] type) { return NO_DEVICE; }
    public int sdkDownLoadPubKey(int size, byte[] key) { return NO_DEVICE; }
    public int sdkReadPubKey(int[] size, byte[] key) { return NO_DEVICE; }
    public int sdkSpiTest() { return NO_DEVICE; }
    public int sdkUartOpen(int port, int baud) { return NO_DEVICE; }
    public int sdkUartClose(int port) { return NO_DEVICE; }
    public int sdkUartSend(int port, byte[] data, int length) { return NO_DEVICE; }
    public int sdkUartRecv(int port, byte[] buffer, int length) { return NO_DEVICE; }
    public int sdkExternalPortSend(int type, byte[] data) { return NO_DEVICE; }
    public int sdkExternalPortRcv(int[] type, byte[] buffer) { return NO_DEVICE; }
    public int sdkSetExternalPort(int iface, int baud, byte[] conf) { return NO_DEVICE; }
    public int sdkGetSpStatus(byte[] status) { return NO_DEVICE; }
    public int sdkSetUartSpeed(int speed) { return NO_DEVICE; }
    public int sdkSetUartName(byte[] name) { return NO_DEVICE; }
    public int sdkSetDeviceBaudRate(int rate) { return NO_DEVICE; }
    public int sdkLCDBitmapShow(int length, byte[] data) { return NO_DEVICE; }
    public int sdkLCDStrShow(int x, int y, byte[] text, int mode) { return NO_DEVICE; }
    public int sdkLoadType() { return NO_DEVICE; }
    public int sdkLoadSize(int size) { return NO_DEVICE; }
    public int sdkLoadData(int length, byte[] data) { return NO_DEVICE; }
    public int sdkCheckData() { return NO_DEVICE; }
    public int sdkJumpBootT() { return NO_DEVICE; }
    public int DeviceShakeHandT() { return NO_DEVICE; }
    public int sdkLoadTypeT() { return NO_DEVICE; }
    public int sdkLoadSizeT(int size) { return NO_DEVICE; }
    public int sdkLoadDataT(int length, byte[] data) { return NO_DEVICE; }
    public int sdkCheckDataT() { return NO_DEVICE; }
    public int sdkIccGetStatus(int slot) { return NO_IC_CARD; }
    public int sdkIccGetStatusT(int slot) { return NO_IC_CARD; }
    public int sdkIccResetT(int slot, byte[] atr, int[] atrLength) { return NO_IC_CARD; }
    public int sdkIccResetExtT(int slot, int mode, int voltage, byte[] atr, int[] atrLength) { return NO_IC_CARD; }
    public int sdkIccExchangeAPDUT(int slot, byte[] command, int length, byte[] response, int[] responseLength) { return NO_IC_CARD; }
    public int sdkIccPowerDownT(int slot) { return NO_IC_CARD; }
    public int sdkMagIfBrush() { return NO_MAG_CARD; }
    public int sdkPadInputPin(int minLength, int maxLength, int timeout, int echo) { return NO_DEVICE; }
    public int sdkPadInputCancel() { return NO_DEVICE; }
    public int sdkPadClose() { return NO_DEVICE; }
    public int sdkPadSetAlgorithmMode(int mode) { return NO_DEVICE; }
    public int sdkPadKeyValueRead(byte[] out) { return NO_DEVICE; }
    public int sdkPadRandom(byte[] out) { return NO_DEVICE; }
    public int sdkPadShowPINRandNum(byte[] out) { return NO_DEVICE; }
    public int sdkPadSetPINIndex(byte[] index, int length) { return NO_DEVICE; }
    public int sdkPadEncryptData(int keyIndex, int type, int length, byte[] data, byte[] out) { return NO_DEVICE; }
    public int sdkPadMac(int keyIndex, int type, byte[] data, int length, byte[] out) { return NO_DEVICE; }
    public int sdkPadSM4Encrypt(int keyIndex, byte[] data, byte[] out) { return NO_DEVICE; }
    public int sdkPadUpMastKey(int index, byte[] key, int kcvLength) { return NO_DEVICE; }
    public int sdkPadUpEncrypedMastKey(int index, byte[] key, int kcvLength, int decryptIndex) { return NO_DEVICE; }
    public int sdkPadUpWorkKey(int index, byte[] pinKey, int pinKcvLength, byte[] trackKey, int trackKcvLength, byte[] macKey, int macKcvLength) { return NO_DEVICE; }
    public int sdkPadUpEncryptKey(int index, byte[] key, int kcvLength, int type) { return NO_DEVICE; }
    public int sdkDownLoadDukptKey(int index, int kcvLength, byte[] key, byte[] ksn) { return NO_DEVICE; }
    public int sdkPadEncrypedDukptKey(int keyIndex, int type, byte[] data, int length, byte[] ksn, byte[] out) { return NO_DEVICE; }
    public int sdkDukptMac(int keyIndex, int type, byte[] data, int length, byte[] ksn, byte[] out) { return NO_DEVICE; }
    public int sdkPadEncryptTrackData(int keyIndex, int type, byte[] data, int length, byte[] out) { return NO_DEVICE; }
    public int sdkPedInputPin(int keyIndex, byte[] pan, int mode, int timeout, byte[] out) { return NO_DEVICE; }
    public int sdkPedOfflinePlaintextPin(int cardSlot, byte[] pin) { return NO_DEVICE; }
    public int sdkPedOfflineCiperPin(int cardSlot, byte[] publicKey, byte[] random, int keyIndex, byte[] out) { return NO_DEVICE; }
    public int sdkPedDukptGetOnlinePin(int format, int mode, int panLength, byte[] pan, int timeout, byte[] out, byte[] ksn) { return NO_DEVICE; }
    public int sdkFingerOpenNew(String device) { return NO_DEVICE; }
    public int sdkFingerOpen() { return NO_DEVICE; }
    public int sdkFingerClose() { return NO_DEVICE; }
}
