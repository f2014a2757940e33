/*
 * Stand-in for the posprinter SDK's BitmapToByteData (net.posprinter.utils, vendor jar, not served):
 * the image options of the raster helpers and the black-and-white conversion they share.
 */
package net.posprinter.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class BitmapToByteData {
    private BitmapToByteData() {
    }

    /** How a picture becomes black and white. */
    public enum BmpType {
        Threshold
    }

    /** Where a picture narrower than the paper sits. */
    public enum AlignType {
        Left, Center
    }

    /** One row after another, one bit per dot, 1 for a black dot; rows padded to whole bytes. */
    static byte[] rasterBits(Bitmap bitmap, int xOffset, int widthBytes, boolean blackIsOne) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        byte[] data = new byte[widthBytes * height];
        if (!blackIsOne) {
            java.util.Arrays.fill(data, (byte) 0xFF);
        }
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int px = x + xOffset;
                if (px >= widthBytes * 8) {
                    break;
                }
                int c = bitmap.getPixel(x, y);
                int gray = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                boolean black = Color.alpha(c) >= 128 && gray < 128;
                int index = y * widthBytes + px / 8;
                int bit = 0x80 >> (px % 8);
                if (black == blackIsOne) {
                    data[index] |= bit;
                } else {
                    data[index] &= ~bit;
                }
            }
        }
        return data;
    }

    /** The picture scaled down to maxWidth dots when it is wider. */
    static Bitmap fitWidth(Bitmap bitmap, int maxWidth) {
        if (bitmap.getWidth() <= maxWidth) {
            return bitmap;
        }
        int height = Math.max(1, bitmap.getHeight() * maxWidth / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
    }

    /** ESC/POS "GS v 0" raster image of the picture on paper pageWidth dots wide. */
    static byte[] escPosRaster(int m, Bitmap bitmap, AlignType align, int pageWidth) {
        Bitmap fitted = fitWidth(bitmap, pageWidth);
        int xOffset = align == AlignType.Center ? (pageWidth - fitted.getWidth()) / 2 : 0;
        int widthBytes = (xOffset + fitted.getWidth() + 7) / 8;
        int height = fitted.getHeight();
        byte[] bits = rasterBits(fitted, xOffset, widthBytes, true);
        byte[] out = new byte[8 + bits.length];
        out[0] = 0x1D;
        out[1] = 0x76;
        out[2] = 0x30;
        out[3] = (byte) m;
        out[4] = (byte) widthBytes;
        out[5] = (byte) (widthBytes >> 8);
        out[6] = (byte) height;
        out[7] = (byte) (height >> 8);
        System.arraycopy(bits, 0, out, 8, bits.length);
        return out;
    }
}
