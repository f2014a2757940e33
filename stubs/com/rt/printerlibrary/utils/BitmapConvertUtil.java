/*
 * Stand-in for the RT (Rongta) printer library's BitmapConvertUtil (com.rt.printerlibrary, vendor jar, not
 * served): a picture as packed dot rows.
 */
package com.rt.printerlibrary.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class BitmapConvertUtil {
    private BitmapConvertUtil() {
    }

    /** Row after row, eight dots per byte with the leftmost in the high bit, 1 for a dark dot; rows padded to whole bytes. */
    public static byte[] convert(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int widthBytes = (width + 7) / 8;
        byte[] data = new byte[widthBytes * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = bitmap.getPixel(x, y);
                int gray = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                if (Color.alpha(c) >= 128 && gray < 128) {
                    data[y * widthBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }
}
