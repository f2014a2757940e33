/*
 * Stand-in for the RT (Rongta) printer library's BarcodeSetting (com.rt.printerlibrary, vendor jar, not
 * served): size and text of a printed barcode.
 */
package com.rt.printerlibrary.setting;

import com.rt.printerlibrary.enumerate.BarcodeStringPosition;
import com.rt.printerlibrary.enumerate.ESCBarcodeFontTypeEnum;

public class BarcodeSetting {
    private int heightInDot = 72;
    private int barcodeWidth = 3;
    private int qrcodeDotSize = 5;
    private BarcodeStringPosition barcodeStringPosition = BarcodeStringPosition.BELOW_BARCODE;
    private ESCBarcodeFontTypeEnum escBarcodFont = ESCBarcodeFontTypeEnum.BARFONT_A_12x24;

    public int getHeightInDot() { return heightInDot; }
    public int getBarcodeWidth() { return barcodeWidth; }
    public int getQrcodeDotSize() { return qrcodeDotSize; }
    public void setQrcodeDotSize(int qrcodeDotSize) { this.qrcodeDotSize = qrcodeDotSize; }
    public BarcodeStringPosition getBarcodeStringPosition() { return barcodeStringPosition; }
    public ESCBarcodeFontTypeEnum getEscBarcodFont() { return escBarcodFont; }
}
