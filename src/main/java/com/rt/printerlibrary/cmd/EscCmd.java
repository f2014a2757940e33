/*
 * Builds ESC/POS-style byte commands for a receipt printer: styled text, one-dimensional barcodes
 * and QR codes, raster bitmaps, layout settings, cuts, page mode and status queries. Each getter
 * that assembles a multi-part command first clears one of four instance lists. It then appends
 * command headers, parameter bytes and the payload, and flattens the list with listToArray. The
 * symbology helpers (UPCA, CODE39 and the rest) append to barcodeList, so they rely on
 * getBarcodeCmd having cleared it and emitted the width, height and font settings first. Because
 * the lists are fields, one instance should build one command at a time. Simple commands return
 * fixed arrays.
 */
package com.rt.printerlibrary.cmd;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import com.rt.printerlibrary.enumerate.BarcodeStringPosition;
import com.rt.printerlibrary.enumerate.BarcodeType;
import com.rt.printerlibrary.enumerate.BmpPrintMode;
import com.rt.printerlibrary.enumerate.ESCBarcodeFontTypeEnum;
import com.rt.printerlibrary.enumerate.PrinterAskStatusEnum;
import com.rt.printerlibrary.enumerate.SettingEnum;
import com.rt.printerlibrary.exception.SdkException;
import com.rt.printerlibrary.setting.BarcodeSetting;
import com.rt.printerlibrary.setting.BitmapSetting;
import com.rt.printerlibrary.setting.CommonSetting;
import com.rt.printerlibrary.setting.TextSetting;
import com.rt.printerlibrary.utils.BitmapConvertUtil;
import com.rt.printerlibrary.utils.BitmapUtil;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import util.DebugLog;

/**
 * ESC-mode command builder; methods from Cmd that this mode does not use return empty arrays.
 */
public class EscCmd extends Cmd {

    //打印机自检指令
    public final static byte[] selfTestCmd = new byte[]{0x12, 0x54};
    //打印机初始化指令
    public final static byte[] headerCmd = new byte[]{0x1B, 0x40};
    //换行指令
    public final static byte[] lfCmd = new byte[]{0x0A};
    //回车指令
    public final static byte[] crCmd = new byte[]{0x0D};
    //换行并回车指令
    public final static byte[] lfcrCmd = new byte[]{0x0A, 0x0D};
    //12x24 点阵字体指令
    public final static byte[] fontA12x24Cmd = new byte[]{};
    //9x24 点阵字体指令
    public final static byte[] fontB9x24Cmd = new byte[]{};
    //9x17 点阵字体指令
    public final static byte[] fontC9x17Cmd = new byte[]{};
    //8x16 点阵字体指令
    public final static byte[] fontD8x16Cmd = new byte[]{};

    //以下构造不同打印指令的集合对象
    public final ArrayList textList = new ArrayList(); //构造文字打印list
    /**
     * Raw lists that hold boxed Byte values; each is reused across calls and cleared by the getter
     * that owns it.
     */
    public final ArrayList commonSettingList = new ArrayList();//构造打印常用设置list
    public final ArrayList bitmapList = new ArrayList(); //构造图片打印list
    public final ArrayList barcodeList = new ArrayList();  //构造条码打印list

    @Override
    public byte[] getTextCmd(TextSetting textSetting, String text) throws UnsupportedEncodingException {
        // Delegates to the three-argument form, using the current charset name from Cmd for the
        // text bytes.
        return getTextCmd(textSetting, text, getChartsetName());
    }

    @Override
    public byte[] getTextCmd(TextSetting textSetting, String text, String chartsetName) throws UnsupportedEncodingException {
        // Holds only the underline bit (0x80) of the second style byte, which is combined with the
        // double-height and double-width bits.
        byte textstyle2 = 0;

        textList.clear();

        textList.clear(); //文本打印指令list,需要清空

        /*2、解析文本所有属性指令*/

        if (textSetting.getTxtPrintPosition() != null) {
            // Only a positive x emits an absolute-position command; 0 or a negative x leaves the
            // print position alone. getSetXPosition splits x into low and high bytes, so 300
            // becomes 44, 1.
            int a = textSetting.getTxtPrintPosition().x;
            if (a > 0) {
                arrayAddToList(getSetXPosition(a), textList);
            }
        }

        int underline = 0;
        int doubleHeight = 0;
        int doubleWidth = 0;
        int reverse = 0;
        // Every attribute starts cleared, so only Enable settings produce set bits; a setting that
        // is neither Enable nor Disable leaves its bit at 0.
        byte textstyle = 0;

        if (textSetting.getIsEscSmallCharactor() == SettingEnum.Enable) textstyle |= 1;
        else if (textSetting.getIsEscSmallCharactor() == SettingEnum.Disable) textstyle &= ~1;

        if (textSetting.getIsAntiWhite() == SettingEnum.Enable) {
            textstyle |= 0x02;
            reverse = 1;
        } else if (textSetting.getIsAntiWhite() == SettingEnum.Disable) {
            textstyle &= ~0x02;
            reverse = 0;
        }

        if (textSetting.getBold() == SettingEnum.Enable) {
            textstyle |= 0x08;
        } else if (textSetting.getBold() == SettingEnum.Disable) {
            textstyle &= ~0x08;
        }

        if (textSetting.getDoubleHeight() == SettingEnum.Enable) {
            textstyle |= 0x10;
            // 8 and 4 are the double-height and double-width bits of the second style byte, kept
            // apart from the 0x10/0x20 bits used in the first byte.
            doubleHeight = 8;
        } else if (textSetting.getDoubleHeight() == SettingEnum.Disable) {
            textstyle &= ~0x10;
            doubleHeight = 0;
        }

        if (textSetting.getDoubleWidth() == SettingEnum.Enable) {
            textstyle |= 0x20;
            doubleWidth = 4;
        } else if (textSetting.getDoubleWidth() == SettingEnum.Disable) {
            textstyle &= ~0x20;
            doubleWidth = 0;
        }

        if (textSetting.getUnderline() == SettingEnum.Enable) {
            textstyle2 |= 0x80;
            underline = 1;
        } else if (textSetting.getUnderline() == SettingEnum.Disable) {
            textstyle2 &= ~0x80;
            underline = 0;
        }

        /*3、组装文本指令*/
        if (textSetting.getAlign() != -1) {
            // An align of -1 skips the ESC a command. Values outside 0..2 are reset to 0 and
            // written back into the caller's TextSetting, so the object changes as a side effect.
            textList.add((byte) 0x1B);
            textList.add((byte) 0x61);
            if (textSetting.getAlign() > 2 || textSetting.getAlign() < 0) {
                textSetting.setAlign(0);
            }
            textList.add((byte) textSetting.getAlign());
        }
        //设置文字大小、粗体、倍高、倍宽
        textList.add((byte) 0x1B);
        textList.add((byte) 0x21);
        // ESC ! style byte; for example, bold plus double height gives 0x08 | 0x10 = 0x18.
        textList.add(textstyle);

        textList.add((byte) 0x1B);
        textList.add((byte) 0x2D);
        // ESC - underline flag, always sent, as 0 or 1.
        textList.add((byte) underline);

        textList.add((byte) 0x1D);
        textList.add((byte) 0x42);
        // GS B reverse (white-on-black) flag, 0 or 1, always sent.
        textList.add((byte) reverse);

        //设置字符放大
        textList.add((byte) 0x1C);
        textList.add((byte) 0x21);
        // FS ! byte; for example, underline plus double width gives 0x80 | 0 | 4 = 0x84.
        textList.add((byte) (textstyle2 | doubleHeight | doubleWidth));

        // A null font type adds no font-selection bytes.
        if (textSetting.getEscFontType() != null) {
            switch (textSetting.getEscFontType()) {
                case FONT_A_12x24:
                    arrayAddToList(fontA12x24Cmd, textList);
                    break;
                case FONT_B_9x24:
                    arrayAddToList(fontB9x24Cmd, textList);
                    break;
                case FONT_C_9x17:
                    arrayAddToList(fontC9x17Cmd, textList);
                    break;
                case FONT_D_8x16:
                    arrayAddToList(fontD8x16Cmd, textList);
                    break;
            }
        }

        if (getChartsetName().toUpperCase().indexOf("UTF-16") >= 0 || getChartsetName().toUpperCase().indexOf("UTF-16") >= 0 || getChartsetName().toUpperCase().indexOf("UNICODE") >= 0) {

        } else {
            if (getChartsetName().equals("")) {
                arrayAddToList(new byte[]{}, textList);
            } else if (getChartsetName().equals("")) {
                arrayAddToList(new byte[]{}, textList);
            } else {
                arrayAddToList(new byte[]{}, textList);
            }
        }
        //要打印的文本内容
        byte[] textByte = text.getBytes(chartsetName);
        // Text is encoded with the chartsetName argument. An unknown charset throws
        // UnsupportedEncodingException before anything is returned. The loop advances only by the
        // index DebugLog.addByte returns.
        for(int i=0; i< textByte.length; ) {
            i = DebugLog.addByte(textByte[i], textList, i, 1);
        }

        // Result order: optional position, optional alignment, ESC !, ESC -, GS B, FS !, font
        // bytes, then the encoded text.
        return listToArray(textList);
    }

    /**
     * Adds GS k type 4 plus the text and a 0 terminator to barcodeList. Any character outside
     * 32..127 or a length over 30 returns without adding anything. "ABC" gives 1D 6B 04 41 42 43
     * 00.
     */
    public void CODE39(String text) {
        byte[] code39 = new byte[text.length() + 4];
        code39[0] = 0x1D;
        code39[1] = 0x6B;
        code39[2] = 0x04;
        int length = text.length();
        for(int i=0;i<length;i++) {
            if(text.charAt(i)>127 || text.charAt(i)<32) {
                return;
            }
        }
        if(length>30) return;
        int m = 3;
        int n = 0;
        while (n < length) {
            code39[m] = (byte) text.charAt(n);
            n++;
            m++;
        }
        code39[m] = 0x00;
        arrayAddToList(code39, barcodeList);
    }

    /**
     * Same layout and checks as CODE39, with type byte 0x07.
     */
    public void CODE93(String text) {
        byte[] code93 = new byte[text.length() + 4];
        code93[0] = 0x1D;
        code93[1] = 0x6B;
        code93[2] = 0x07;

        int length = text.length();
        for(int i=0;i<length;i++) {
            if(text.charAt(i)>127 || text.charAt(i)<32) {
                return;
            }
        }
        if(length>30) return;
        int m = 3;
        int n = 0;
        while (n < length) {
            code93[m] = (byte) text.charAt(n);
            n++;
            m++;
        }
        code93[m] = 0x00;
        arrayAddToList(code93, barcodeList);
    }

    /**
     * Same layout and checks as CODE39, with type byte 0x06.
     */
    public void CODEBAR(String text) {
        byte[] codebar = new byte[text.length() + 4];
        codebar[0] = 0x1D;
        codebar[1] = 0x6B;
        codebar[2] = 0x06;

        int length = text.length();
        for(int i=0;i<length;i++) {
            if(text.charAt(i)>127 || text.charAt(i)<32) {
                return;
            }
        }
        if(length>30) return;
        int m = 3;
        int n = 0;
        while (n < length) {
            codebar[m] = (byte) text.charAt(n);
            n++;
            m++;
        }
        codebar[m] = 0x00;
        arrayAddToList(codebar, barcodeList);
    }

    /**
     * Builds GS k 0x49 with a length byte at index 3, then '{' 'B' and the text. Each '{' in the
     * text is written twice and counted in a. The length byte covers these extra bytes, the
     * two-byte prefix and the check character. Text longer than 42 characters, or with characters
     * outside 32..127, adds nothing.
     */
    public void Code128_B(String text) {
        byte[] CODE128C = new byte[1024];
        CODE128C[0] = 0x1D;
        CODE128C[1] = 0x6B;
        CODE128C[2] = 0x49;
        CODE128C[4] = 0x7B;
        CODE128C[5] = 0x42;
        int length = text.length();
        int a = 0;
        for(int i=0;i<length;i++) {
            if(text.charAt(i)>127 || text.charAt(i)<32) {
                return;
            }
        }
        if(length>42) return;
        int k = 6;
        for (int i = 0; i < length; i++) {
            CODE128C[k++] = (byte) text.charAt(i);
            if (text.charAt(i) == '{') {
                CODE128C[k++] = (byte) text.charAt(i);
                a++;
            }
        }

        // Check value = (104 + sum of (char - 32) × position) mod 103. For "A": 104 + 33 × 1 =
        // 137, and 137 % 103 = 34.
        int m = 1, j = 0, i = 104;
        while (j < length) {
            i += (text.charAt(j) - 32) * m;
            j++;
            m++;
        }
        int checkTmp = i % 103;
        // Results 0..95 are written as one character (34 becomes 66, 'B'), and the length byte is
        // length + 3 + a. Results 96..102 are written as '{' plus a code byte, so the length byte
        // is one larger.
        if (checkTmp >= 0 && checkTmp <= 95) {
            CODE128C[k] = (byte) (checkTmp + 32);
            CODE128C[3] = (byte) (length + 3 + a);
        } else if (checkTmp == 96) {
            CODE128C[k] = (byte) 123;
            CODE128C[k + 1] = 0x33;
            CODE128C[3] = (byte) (length + 4 + a);
        } else if (checkTmp == 97) {
            CODE128C[k] = (byte) 123;
            CODE128C[k + 1] = 0x32;
            CODE128C[3] = (byte) (length + 4 + a);
        } else if (checkTmp == 98) {
            CODE128C[k] = (byte) 123;
            CODE128C[k + 1] = 0x53;
            CODE128C[3] = (byte) (length + 4 + a);
        } else if (checkTmp == 99) {
            CODE128C[k] = (byte) 123;
            CODE128C[k + 1] = 0x43;
            CODE128C[3] = (byte) (length + 4 + a);
        } else if (checkTmp == 100) {
            CODE128C[k] = (byte) 123;
            CODE128C[k + 1] = 0x34;
            CODE128C[3] = (byte) (length + 4 + a);
        } else if (checkTmp == 101) {
            CODE128C[k] = (byte) 123;
            CODE128C[k + 1] = 0x41;
            CODE128C[3] = (byte) (length + 4 + a);
        } else if (checkTmp == 102) {
            CODE128C[k] = (byte) 123;
            CODE128C[k + 1] = 0x31;
            CODE128C[3] = (byte) (length + 4 + a);
        }

        arrayAddToList(CODE128C, barcodeList);
    }

    /**
     * Digits-only variant with type byte 0x02. Any non-digit or a length over 30 adds nothing.
     */
    public void EAN13(String text) {
        byte[] ean90 = new byte[text.length() + 4];
        ean90[0] = 0x1D;
        ean90[1] = 0x6B;
        ean90[2] = 0x02;

        int length = text.length();
        for(int i=0;i<length;i++) {
            if(text.charAt(i)>'9' || text.charAt(i)<'0') {
                return;
            }
        }
        if(length>30) return;
        int m = 3;
        int n = 0;
        while (n < length) {
            ean90[m] = (byte) text.charAt(n);
            n++;
            m++;
        }
        ean90[m] = 0x00;
        arrayAddToList(ean90, barcodeList);
    }

    /**
     * Digits-only variant with type byte 0x03, with the same checks as EAN13.
     */
    public void EAN8(String text) {
        byte[] ean80 = new byte[text.length() + 4];
        ean80[0] = 0x1D;
        ean80[1] = 0x6B;
        ean80[2] = 0x03;

        int length = text.length();
        for(int i=0;i<length;i++) {
            if(text.charAt(i)>'9' || text.charAt(i)<'0') {
                return;
            }
        }
        if(length>30) return;
        int m = 3;
        int n = 0;
        while (n < length) {
            ean80[m] = (byte) text.charAt(n);
            n++;
            m++;
        }
        ean80[m] = 0x00;
        arrayAddToList(ean80, barcodeList);
    }

    /**
     * Digits-only variant with type byte 0x05, with the same checks as EAN13.
     */
    public void ITF(String text) {
        byte[] itf = new byte[text.length() + 4];
        itf[0] = 0x1D;
        itf[1] = 0x6B;
        itf[2] = 0x05;

        int length = text.length();
        for(int i=0;i<length;i++) {
            if(text.charAt(i)>'9' || text.charAt(i)<'0') {
                return;
            }
        }
        if(length>30) return;
        int m = 3;
        int n = 0;
        while (n < length) {
            itf[m] = (byte) text.charAt(n);
            n++;
            m++;
        }
        itf[m] = 0x00;

        arrayAddToList(itf, barcodeList);
    }

    /**
     * Digits-only variant with type byte 0x00, with the same checks as EAN13.
     */
    public void UPCA(String text) {
        byte[] upca = new byte[text.length() + 4];
        upca[0] = 0x1D;
        upca[1] = 0x6B;
        upca[2] = 0x00;

        int length = text.length();
        for(int i=0;i<length;i++) {
            if(text.charAt(i)>'9' || text.charAt(i)<'0') {
                return;
            }
        }
        if(length>30) return;
        int m = 3;
        int n = 0;
        while (n < length) {
            upca[m] = (byte) text.charAt(n);
            n++;
            m++;
        }
        upca[m] = 0x00;
        arrayAddToList(upca, barcodeList);
    }

    /**
     * Digits-only variant with type byte 0x01, with the same checks as EAN13.
     */
    public void UPCE(String text) {
        byte[] upce = new byte[text.length() + 4];
        upce[0] = 0x1D;
        upce[1] = 0x6B;
        upce[2] = 0x01;

        int length = text.length();
        for(int i=0;i<length;i++) {
            if(text.charAt(i)>'9' || text.charAt(i)<'0') {
                return;
            }
        }
        if(length>30) return;
        int m = 3;
        int n = 0;
        while (n < length) {
            upce[m] = (byte) text.charAt(n);
            n++;
            m++;
        }
        upce[m] = 0x00;
        arrayAddToList(upce, barcodeList);
    }

    @Override
    public byte[] getAllCutCmd() {
        return new byte[]{0x1B, 0x69};
    }

    @Override
    public byte[] getBarcodeCmd(BarcodeType barcodeType, BarcodeSetting barcodeSetting, String barcodeContent) {
        byte[] cmd = new byte[]{};
        // Settings bytes are appended before the content. If a helper rejects the content, the
        // result holds only the settings commands.
        int barcodeHeight = barcodeSetting.getHeightInDot();
        int barcodeDotWeight = barcodeSetting.getBarcodeWidth();
        int qrcodeDotSize = 0;
        barcodeList.clear();

        if (barcodeType.equals(BarcodeType.QR_CODE)) {  //二维码
            qrcodeDotSize = barcodeSetting.getQrcodeDotSize();  //qrcode  //二维码点的尺寸
            // A QR dot size above 15 becomes 12 and a negative one becomes 3. Both are written
            // back into the caller's BarcodeSetting.
            if (qrcodeDotSize > 15) {
                qrcodeDotSize = 12;
                barcodeSetting.setQrcodeDotSize(12);
            }
            if (qrcodeDotSize < 0) {
                qrcodeDotSize = 3;
                barcodeSetting.setQrcodeDotSize(3);
            }
        } else {  //条形码
            /*3、组装条码打印指令*/
            BarcodeStringPosition barcodeStringPosition = barcodeSetting.getBarcodeStringPosition();
            // A null position sends no GS H command at all. A non-null value other than the three
            // named ones sends 0.
            if(barcodeStringPosition != null) {
                barcodeList.add((byte) 0x1D);  //指令头
                barcodeList.add((byte) 0x48);  //条码打印字符位置
                switch (barcodeStringPosition) {
                    case ABOVE_BARCODE:
                        barcodeList.add((byte) 0x01);  //条码上方打印
                        break;
                    case BELOW_BARCODE:
                        barcodeList.add((byte) 0x02);      //条码下方打印
                        break;
                    case ABOVE_BELOW_BARCODE:
                        barcodeList.add((byte) 0x03);      //条码上方和下方打印
                        break;
                    default:
                        barcodeList.add((byte) 0x00);
                }
            }

            //下面根据barcodeSetting中的设置来将指令传入barcodeList
            //设置条码宽度
            int b = barcodeDotWeight;
            // Module width outside 2..6 falls back to 3; for example, 8 becomes 3.
            if (b < 2 || b > 6) b = 3;
            barcodeList.add((byte) 0x1D);
            barcodeList.add((byte) 0x77);
            barcodeList.add((byte) b);
            //设置条码高度
            int barcodeH = barcodeHeight;
            // Height outside 1..255 falls back to 0x48 (72 dots), so 0 or 300 both become 72.
            if (barcodeH < 1 || barcodeH > 255) barcodeH = 0x48;
            barcodeList.add((byte) 0x1D);
            barcodeList.add((byte) 0x68);
            barcodeList.add((byte) barcodeH);
            //set the barcode font
            ESCBarcodeFontTypeEnum escBarcodFont = barcodeSetting.getEscBarcodFont();
            barcodeList.add((byte) 0x1D);
            barcodeList.add((byte) 0x66);
            // Only BARFONT_B_9x17 selects font 1; every other value selects font 0.
            switch (escBarcodFont) {
                case BARFONT_B_9x17:
                    barcodeList.add((byte) 0x01);
                    break;
                default:
                    barcodeList.add((byte) 0x00);
                    break;
            }
        }
        //组装条码要打印的内容
        String barcodeContentStr = getVerifiedStr(barcodeContent, barcodeType);

        // The content first passes through getVerifiedStr, then goes to the helper for its type,
        // which appends to the same barcodeList.
        switch (barcodeType) {
            case UPC_A:
                this.UPCA(barcodeContentStr);
                break;
            case UPC_E:
                this.UPCE(barcodeContentStr);
                break;
            case EAN13:
                this.EAN13(barcodeContentStr);
                break;
            case EAN8:
                this.EAN8(barcodeContentStr);
                break;
            case CODE39:
                this.CODE39(barcodeContentStr);
                break;
            case ITF:
                this.ITF(barcodeContentStr);
                break;
            case CODABAR:
                this.CODEBAR(barcodeContentStr);
                break;
            case CODE93:
                this.CODE93(barcodeContentStr);
                break;
            case CODE128:
                // CODE128 is written inline as type 0x08 with a 0 terminator and, unlike the
                // helpers, no character or length checks. "AB" gives 1D 6B 08 41 42 00.
                byte[] CODE128B = new byte[barcodeContentStr.length() + 4];
                CODE128B[0] = 0x1D;
                CODE128B[1] = 0x6B;
                CODE128B[2] = 0x08;

                int i = 3;
                int m = 0;
                while (m < barcodeContentStr.length()) {
                    CODE128B[i] = (byte) barcodeContentStr.charAt(m);
                    m++;
                    i++;
                }
                CODE128B[i] = 0x00;
                arrayAddToList(CODE128B, barcodeList);
                break;
            case QR_CODE:
                arrayAddToList(new byte[]{}, barcodeList);
                arrayAddToList(new byte[]{}, barcodeList);

                byte[] QRCode = barcodeContentStr.getBytes();
                // The two length bytes count the content plus the 3 bytes that follow them. 300
                // bytes gives 303, so pL = 47 and pH = 1.
                long strLength = QRCode.length;//获取二维码内容的长度
                byte pL = (byte) ((strLength + 3) % 256);//长度低字节
                byte pH = (byte) ((strLength + 3) / 256);//长度高字节

                //设置二维码内容
                ByteBuffer buffer = ByteBuffer.allocate(8 + QRCode.length);
                // The buffer is sized to exactly the 8-byte header plus the content, so
                // buffer.array() returns only those bytes.
                byte[] top = new byte[]{0x1D, 0x28, 0x6B, pL, pH, 0x31, 0x50, 0x30};
                buffer.put(top, 0, top.length);
                buffer.put(QRCode, 0, QRCode.length);
                arrayAddToList(buffer.array(), barcodeList);
                arrayAddToList(new byte[]{}, barcodeList);
                break;
        }
        cmd = listToArray(barcodeList);//通过list将数据放入byte[]
        return cmd;
    }

    @Override
    public byte[] getBeepCmd() {
        return new byte[]{};
    }

    @Override
    public byte[] getBitmapCmd(BitmapSetting bitmapSetting, Bitmap bitmap) {
        //构造bitmap打印list，需要在getBitmapCmd中先将原先的定义清空，再重新赋值
        bitmapList.clear();

        BitmapUtil bitmapUtil = new BitmapUtil();

        Bitmap bitmapData;
        //bmpLimitWidth图片限制的最大宽度（如果没有设置，按原图宽度，超出最大宽度自动缩放）
        int bmpLimitWidth = bitmapSetting.getBimtapLimitWidth() == 0 ? bitmap.getWidth() : bitmapSetting.getBimtapLimitWidth();
        if (bmpLimitWidth > 880)
            bmpLimitWidth = 880;

        if (bitmapSetting.getBmpPrintMode() == BmpPrintMode.MODE_MULTI_COLOR) {
            // Multi-color mode hands the whole conversion to BitmapUtil and adds its result
            // unchanged.
            byte[] result = bitmapUtil.escBitmapPrint(bitmap, bmpLimitWidth, 0);
            arrayAddToList(result, bitmapList);
        } else if (bitmapSetting.getBmpPrintMode() == BmpPrintMode.MODE_SINGLE_FAST) {
            //图片先进行缩放
            if (bitmap.getWidth() > bmpLimitWidth) {
                // Scaling keeps the aspect ratio: a 1000×500 image with a limit of 880 becomes
                // 880×440.
                bitmapData = Bitmap.createScaledBitmap(bitmap, bmpLimitWidth, (int) ((float) bmpLimitWidth / (float) bitmap.getWidth() * (float) bitmap.getHeight()), false);
            } else {
                bitmapData = bitmap;
            }
            // Row width in bytes, rounded up: 384 dots give 48 bytes, so xL = 48 and xH = 0. A
            // height of 500 gives yL = 244 and yH = 1.
            int n = (bitmapData.getWidth() + 7) / 8;  //转为字节数
            byte xL = (byte) (n % 256); //字节数低位
            byte xH = (byte) (n / 256); //字节数高位

            byte yL = (byte) (bitmapData.getHeight() % 256);
            byte yH = (byte) (bitmapData.getHeight() / 256);

            byte[] data = BitmapConvertUtil.convert(bitmapData);

            // One GS v 0 raster header with mode 0 covers the whole image, followed by the
            // converted data and a line feed plus carriage return.
            arrayAddToList(new byte[]{0x1D, 0x76, 0x30, (byte) 0x00, xL, xH, yL, yH}, bitmapList);
            arrayAddToList(data, bitmapList);
            arrayAddToList(getLFCRCmd(), bitmapList);
        } else {
            //图片先进行缩放
            if (bitmap.getWidth() > bmpLimitWidth) {
                bitmapData = Bitmap.createScaledBitmap(bitmap, bmpLimitWidth, (int) ((float) bmpLimitWidth / (float) bitmap.getWidth() * (float) bitmap.getHeight()), false);
            } else {
                bitmapData = bitmap;
            }
            int n = (bitmapData.getWidth() + 7) / 8;  //转为字节数
            byte xL = (byte) (n % 256); //字节数低位
            byte xH = (byte) (n / 256); //字节数高位
            // Band mode sends the image as several GS v 0 blocks. Each block is at most this many
            // rows high, and its height goes in yL with yH fixed at 0.
            int onePrintLineMaxHeight = 30;  //每一段打印的高度
            //图片高度是段高的整数倍时，段高加一
            if (bitmapData.getHeight() % onePrintLineMaxHeight == 0)
                onePrintLineMaxHeight += 1;

            // Ceiling division for the band count. Height 95 gives (95 + 29) / 30 = 4 bands of 30,
            // 30, 30 and 5 rows. Height 90 raises the band height to 31, giving 120 / 31 = 3 bands
            // of 31, 31 and 28.
            int imageBytesCreateHeight = bitmapData.getHeight() + onePrintLineMaxHeight - 1;  //微调后的图片创建高度
            int prentTime = imageBytesCreateHeight / onePrintLineMaxHeight; //分段的段落数
            int width = (bitmapData.getWidth() + 7) / 8;//每一行字节数
            byte[] data = BitmapConvertUtil.convert(bitmapData);

            for (int k = 0; k < prentTime; k++) {   //遍历切割的每一段
                if (k != prentTime - 1) {  //1至n-1段
                    arrayAddToList(new byte[]{0x1D, 0x76, 0x30, 0x00, xL, xH, (byte) onePrintLineMaxHeight, 0x00}, bitmapList);
                    // Slicing assumes the converted data holds width bytes per row, row after row,
                    // so band k starts at k × width × band height.
                    arrayAddToList(Arrays.copyOfRange(data, k * width * onePrintLineMaxHeight, (k + 1) * (width * onePrintLineMaxHeight)), bitmapList);
                    arrayAddToList(new byte[]{}, bitmapList);
                } else {  //n段
                    // The last band takes the remaining rows and everything left in data.
                    arrayAddToList(new byte[]{0x1D, 0x76, 0x30, 0x00, xL, xH, (byte) (bitmapData.getHeight() - k * onePrintLineMaxHeight), 0x00}, bitmapList);
                    arrayAddToList(Arrays.copyOfRange(data, k * width * onePrintLineMaxHeight, data.length), bitmapList);
                    arrayAddToList(new byte[]{}, bitmapList);
                }
            }
            arrayAddToList(getLFCRCmd(), bitmapList);
        }
        return listToArray(bitmapList);
    }

    @Override
    public byte[] getCRCmd() {
        return crCmd;
    }

    @Override
    @SuppressLint("WrongConstant")
    public byte[] getCommonSettingCmd(CommonSetting commonSetting) {
        // Rebuilds commonSettingList on each call. Alignment follows the same rule as in
        // getTextCmd, including writing 0 back into the setting.
        commonSettingList.clear();

        //set alignment
        if (commonSetting.getAlign() != -1) {
            commonSettingList.add((byte) 0x1B);
            commonSettingList.add((byte) 0x61);
            if (commonSetting.getAlign() > 2 || commonSetting.getAlign() < 0) {
                commonSetting.setAlign(0);
            }
            commonSettingList.add((byte) commonSetting.getAlign());
        }

        //set the area width
        if (commonSetting.getPageWidth() != 0) {
            int pageWidth;
            pageWidth = commonSetting.getPageWidth();

            //极限宽度为最大宽度
            if (pageWidth > 636) {
                pageWidth = 636;
            } else if (pageWidth < 0) { //防止出错
                pageWidth = 10;
            }
            // Low and high bytes of the width: 576 gives n = 64 and t = 2.
            int n = pageWidth % 256;
            int t = pageWidth / 256;
            commonSettingList.add((byte) 0x1D);
            commonSettingList.add((byte) 0x57);
            commonSettingList.add((byte) n);
            commonSettingList.add((byte) t);
        }
        //设置打印行间距
        int lineSpace = commonSetting.getEscLineSpacing();
        // Line spacing and character spacing are always sent. They are cast straight to a byte, so
        // values above 255 wrap.
        commonSettingList.add((byte) 0x1B);
        commonSettingList.add((byte) 0x33);
        commonSettingList.add((byte) lineSpace);
        //set the char spacing
        int charSpacing = commonSetting.getEscCharSpacing();
        commonSettingList.add((byte) 0x1B);
        commonSettingList.add((byte) 0x20);
        commonSettingList.add((byte) charSpacing);

        return listToArray(commonSettingList);
    }


    @Override
    public byte[] getCpclHeaderCmd(int width, int height, int orientation, int gap) {
        return new byte[0];
    }

    @Override
    public byte[] getDrawBox(int lineWidth, int startX, int startY, int endX, int endY) {
        return new byte[0];
    }

    @Override
    public byte[] getDrawLine(int lineWidth, int startX, int startY, int endX, int endY) {
        return new byte[0];
    }

    @Override
    public byte[] getEndCmd() {
        // Reports that ESC has no end command by printing a stack trace, then returns an empty
        // array.
        try {
            throw new SdkException("Esc doesn't support the method getEndCmd()");
        } catch (SdkException e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    @Override
    public byte[] getHalfCutCmd() {
        return new byte[]{0x1B, 0x6D};
    }

    @Override
    public byte[] getHeaderCmd() {
        System.out.println("com.rt.printerlibrary.cmd.EscCmd.getHeaderCmd");
        return headerCmd;
    }

    @Override
    public byte[] getLFCRCmd() {
        return lfcrCmd;
    }

    @Override
    public byte[] getLFCmd() {
        return lfCmd;
    }

    public byte[] getPageArea(int X, int Y, int Width, int Height) {
        // Each of X, Y, Width and Height is sent as a low/high byte pair after ESC W; for example,
        // Width 576 becomes 64, 2.
        return new byte[]{0x1B, 0x57, (byte) (X % 256), (byte) (X / 256), (byte) (Y % 256), (byte) (Y / 256), (byte) (Width % 256), (byte) (Width / 256), (byte) (Height % 256), (byte) (Height / 256)};
    }

    public byte[] getPageEnd(boolean autoExit) {
        // autoExit true sends FF alone; false sends ESC FF.
        if (autoExit)
            return new byte[]{0x0C};
        else
            return new byte[]{0x1B, 0x0C};
    }

    public byte[] getPageMode(boolean isComfirm) {
        if (isComfirm)
            return new byte[]{0x1B, 0x4C};
        else
            return new byte[]{0x1B, 0x53};
    }

    @Override
    public byte[] getPrintCopies(int count) {
        return new byte[0];
    }

    public byte[] getPrinterStatus(PrinterAskStatusEnum status) {
        // The request byte comes from the enum's value(), cast to a byte after DLE EOT.
        byte[] cmd = {0x10, 0x04, (byte) status.value()};
        return cmd;
    }

    @Override
    public byte[] getReverse(int lineWidth, int startX, int startY, int endX) {
        return new byte[0];
    }

    @Override
    public byte[] getSelfTestCmd() {
        return selfTestCmd;
    }

    public byte[] getSetAreaWidth(Integer width) {
        byte a;
        byte b;
        // Splits the width into low and high bytes for GS W; 600 gives 88, 2.
        a = (byte) (width % 256);
        b = (byte) (width / 256);
        byte[] cmd = {0x1D, 0x57, a, b};
        return cmd;
    }

    public byte[] getSetLeftStartSpacing(Integer len) {

        byte a;
        byte b;

        // Left margin for GS L, split the same way; 300 gives 44, 1.
        a = (byte) (len % 256);
        b = (byte) (len / 256);
        return new byte[]{0x1D, 0x4C, a, b};
    }

    public byte[] getSetXPosition(Integer xPosition) {
        byte a;
        byte b;
        // Absolute x position for ESC $, split into low and high bytes. A null argument throws on
        // unboxing.
        a = (byte) (xPosition % 256);
        b = (byte) (xPosition / 256);
        return new byte[]{0x1B, 0x24, a, b};
    }

}
