/*
 * Converts bitmaps into printer byte streams. POS_PrintBMP adds a footer, scales the image to a
 * width rounded up to whole bytes, turns it to grayscale and then black and white, and hands the
 * rows to Other.eachLinePixToCmd. Print_1D2A builds a command stream that starts with 0x1D 0x2A
 * and packs pixels column by column.
 */
package melveno.reports;

import android.graphics.Bitmap;
import android.graphics.Color;

import zj.com.customize.sdk.Other;

public class PrintPicture {
    public static byte[] POS_PrintBMP(Bitmap mBitmap, int nWidth, int nMode) {


        // The footer is added before scaling, so it is resized together with the image.
        mBitmap=AyaFooter.addFooter(mBitmap);
        // Width and height are rounded up to multiples of 8. For example, nWidth 380 and a 100x33
        // bitmap give width 384, then height 384*33/100 = 126, which rounds up to 128.
        int width = ((nWidth + 7) / 8) * 8;

        int height = mBitmap.getHeight() * width / mBitmap.getWidth();
        height = ((height + 7) / 8) * 8;
        Bitmap rszBitmap = mBitmap;
        if (mBitmap.getWidth() != width) {
            rszBitmap = Other.resizeImage(mBitmap, width, height);
        }
Bitmap mmBitmap2= Other.toGrayscale(rszBitmap);

        byte[] eachLinePixToCmd = Other.eachLinePixToCmd(Other.thresholdToBWPic(mmBitmap2), width, nMode);

        return eachLinePixToCmd;
    }

    public static byte[] Print_1D2A(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // After the two command bytes come the width and height in 8-pixel units, rounded up. For
        // example, width 10 gives 2.
        byte[] data = new byte[Math.max(10240, 4 + ((width + 7) / 8) * 8 * ((height + 7) / 8))];
        data[0] = 0x1D;
        data[1] = 0x2A;
        data[2] = (byte) ((width - 1) / 8 + 1);
        data[3] = (byte) ((height - 1) / 8 + 1);
        int k = 4;
        byte value = 0;
        int i = 0;
        int j = 0;
        int pipei = 0;
        // Each column walks its rows, and every 8 vertical pixels fill one byte, top pixel in the
        // high bit. Any pixel that is not exactly Color.WHITE counts as dark.
        for (i = 0; i < width; i++) {
            for (j = 0; j < height; j++) {
                System.out.println("进来了...J");
                if (bmp.getPixel(i, j) != Color.WHITE) {
                    // 判断该像素是不是白色，如果不是，则相应的bit置一。
                   value |= 0x80 >> pipei;
                }
                pipei++;
                if (pipei == 8) {
                    pipei = 0;
                    data[k] = value;
                    k++;
                    value = 00000000;
                }
            }
            // Flushes a partly filled byte at the end of each column, so every column takes the
            // same number of bytes.
            if (pipei % 8 != 0) {
                pipei = 0;
                data[k] = value;
                k++;
                value = 0x00000000;
            }
        }
        // Zero columns fill the last partial byte column. For example, width 10 and height 20 give
        // hang 3, so 3*6 = 18 zero bytes are added.
        int yu = width % 8;
        if (yu != 0) {
            int hang = height / 8 + (height % 8 == 0 ? 0 : 1);
            for (i = 0; i < hang * (8 - yu); i++) {
                data[k++] = 0x00000000;

            }
        }
        return data;
    }

}
