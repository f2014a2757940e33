/*
 * Stand-in for the RT (Rongta) printer library's Cmd (com.rt.printerlibrary, vendor jar, not
 * served): the command set of one printer language, which EscCmd implements, and the byte-list helpers it uses.
 */
package com.rt.printerlibrary.cmd;

import android.graphics.Bitmap;

import com.rt.printerlibrary.enumerate.BarcodeType;
import com.rt.printerlibrary.setting.BarcodeSetting;
import com.rt.printerlibrary.setting.BitmapSetting;
import com.rt.printerlibrary.setting.CommonSetting;
import com.rt.printerlibrary.setting.TextSetting;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public abstract class Cmd {
    private String chartsetName = "UTF-8";

    public abstract byte[] getTextCmd(TextSetting textSetting, String text) throws UnsupportedEncodingException;

    public abstract byte[] getTextCmd(TextSetting textSetting, String text, String chartsetName) throws UnsupportedEncodingException;

    public abstract byte[] getAllCutCmd();

    public abstract byte[] getHalfCutCmd();

    public abstract byte[] getBarcodeCmd(BarcodeType barcodeType, BarcodeSetting barcodeSetting, String barcodeContent);

    public abstract byte[] getBeepCmd();

    public abstract byte[] getBitmapCmd(BitmapSetting bitmapSetting, Bitmap bitmap);

    public abstract byte[] getCommonSettingCmd(CommonSetting commonSetting);

    public abstract byte[] getCRCmd();

    public abstract byte[] getLFCmd();

    public abstract byte[] getLFCRCmd();

    public abstract byte[] getHeaderCmd();

    public abstract byte[] getEndCmd();

    public abstract byte[] getSelfTestCmd();

    public abstract byte[] getPrintCopies(int count);

    public abstract byte[] getCpclHeaderCmd(int width, int height, int orientation, int gap);

    public abstract byte[] getDrawBox(int lineWidth, int startX, int startY, int endX, int endY);

    public abstract byte[] getDrawLine(int lineWidth, int startX, int startY, int endX, int endY);

    public abstract byte[] getReverse(int lineWidth, int startX, int startY, int endX);

    /** Charset text is encoded in. */
    public String getChartsetName() {
        return chartsetName;
    }

    /** The barcode content to print; null prints an empty barcode. */
    public String getVerifiedStr(String content, BarcodeType barcodeType) {
        return content == null ? "" : content;
    }

    public void arrayAddToList(byte[] bytes, ArrayList list) {
        for (byte b : bytes) {
            list.add(b);
        }
    }

    public byte[] listToArray(ArrayList list) {
        byte[] bytes = new byte[list.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (Byte) list.get(i);
        }
        return bytes;
    }
}
