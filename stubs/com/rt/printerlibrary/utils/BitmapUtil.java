/*
 * Stand-in for the RT (Rongta) printer library's BitmapUtil (com.rt.printerlibrary, vendor jar, not
 * served): whole-picture ESC raster printing.
 */
package com.rt.printerlibrary.utils;

import android.graphics.Bitmap;

public class BitmapUtil {
    /** The picture, scaled down to limitWidth dots when wider, as one "GS v 0" raster image in mode mode. */
    public byte[] escBitmapPrint(Bitmap bitmap, int limitWidth, int mode) {
        Bitmap fitted = bitmap;
        if (bitmap.getWidth() > limitWidth) {
            fitted = Bitmap.createScaledBitmap(bitmap, limitWidth, Math.max(1, bitmap.getHeight() * limitWidth / bitmap.getWidth()), true);
        }
        int widthBytes = (fitted.getWidth() + 7) / 8;
        int height = fitted.getHeight();
        byte[] bits = BitmapConvertUtil.convert(fitted);
        byte[] out = new byte[8 + bits.length];
        out[0] = 0x1D;
        out[1] = 0x76;
        out[2] = 0x30;
        out[3] = (byte) mode;
        out[4] = (byte) widthBytes;
        out[5] = (byte) (widthBytes >> 8);
        out[6] = (byte) height;
        out[7] = (byte) (height >> 8);
        System.arraycopy(bits, 0, out, 8, bits.length);
        return out;
    }
}
