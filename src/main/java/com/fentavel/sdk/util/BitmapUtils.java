/*
 * Resizes and rotates Android bitmaps by building a Matrix and passing it to Bitmap.createBitmap.
 * It also writes byte arrays to files, and assembles an 8-bit bitmap image in memory before
 * handing it to saveFile. Each transform returns null for a null input instead of throwing.
 */
package com.fentavel.sdk.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * The same factor width/w is applied to both axes, so the aspect ratio is kept; a 200x300
     * bitmap with width 100 gives sx 0.5 and a 100x150 result.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width) {
        if (bitmap == null) {
            return null;
        }
        Matrix m = new Matrix();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float sx = ((float) width) / ((float) w);
        m.postScale(sx, sx);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, m, false);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float rotation) {
        if (bitmap == null) {
            return null;
        }
        Matrix m = new Matrix();
        m.postRotate(rotation);
        // createBitmap sizes the output to the bounds of the rotated rectangle, so angles that are
        // not multiples of 90 give a larger bitmap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
    }

    /**
     * Scales uniformly by the larger of the two ratios, so the result is at least maxWidth by
     * maxHeight and may overflow one bound. For a 100x50 bitmap with 200x200 limits, sx is 2, sy
     * is 4, and the output is 400x200. When the size already matches, the matrix stays identity.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        float times;
        if (bitmap == null) {
            return null;
        }
        Matrix m = new Matrix();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (!(w == maxWidth && h == maxHeight)) {
            float sx = (((float) maxWidth) * 1.0f) / ((float) w);
            float sy = (((float) maxHeight) * 1.0f) / ((float) h);
            if (sx > sy) {
                times = sx;
            } else {
                times = sy;
            }
            m.postScale(times, times);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, m, false);
    }

    /**
     * Deletes any existing file first, then writes the data whole. Returns true once the write
     * succeeds, even if close fails. Returns false for a null path or for any exception while
     * opening or writing, null data included. Other throwables are rethrown after closing.
     */
    public static boolean saveFile(String pathStr, byte[] data) {
        FileOutputStream out = null;
        if (pathStr == null) {
            return false;
        }
        try {
            File file = new File(pathStr);
            if (file.exists()) {
                file.delete();
            }
            out = new FileOutputStream(pathStr);
            out.write(data);
            try {
                out.close();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return true;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            if (out == null) {
                return false;
            }
            try {
                out.close();
                return false;
            } catch (IOException e3) {
                e3.printStackTrace();
                return false;
            }
        } catch (Throwable th) {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e32) {
                    e32.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * Copies 360 blocks of 256 bytes from rgb into temp in reverse block order. It then places a
     * 14-byte header, a 40-byte block and a 1024-byte palette ahead of those pixels and saves the
     * result to pathStr.
     */
    public void getBmpWith8(byte[] rgb, String pathStr) {
        byte[] temp = null;
        if (rgb != null) {
            int size = rgb.length;
            temp = new byte[size];
            int i = 0;
            while (i < 360) {
                System.arraycopy(rgb, (359 - i) * 256, temp, i * 256, 256);
                i++;
            }
        }
        // The palette holds 256 four-byte entries: the first three bytes of entry n are n and the
        // fourth is zero.
        byte[] color = new byte[1024];
        int i2 = 0;
        while (i2 < 256) {
            color[i2 * 4] = (byte) i2;
            color[(i2 * 4) + 1] = (byte) i2;
            color[(i2 * 4) + 2] = (byte) i2;
            color[(i2 * 4) + 3] = 0;
            i2++;
        }
        byte[] bmpMsg = {40, 0, 0, 0, 0, 1, 0, 0, 104, 1, 0, 0, 1, 0, 8, 0, 0, 0, 0, 0, 0, 0, 0, 0, -32, 76, 0, 0, -32, 76, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        byte[] head = {66, 77, (byte) (temp.length + 1078), (byte) ((temp.length + 1078) >> 8), (byte) ((temp.length + 1078) >> 16), (byte) ((temp.length + 1078) >> 24), 0, 0, 0, 0, (byte) 1078, 4, 0, 0};
        // Pixel data starts at offset 1078, the sum 14 + 40 + 1024 of the blocks before it.
        byte[] bmp = new byte[(temp.length + 1078)];
        System.arraycopy(head, 0, bmp, 0, 14);
        System.arraycopy(bmpMsg, 0, bmp, 14, 40);
        System.arraycopy(color, 0, bmp, 54, color.length);
        System.arraycopy(temp, 0, bmp, 1078, temp.length);
        saveFile(pathStr, bmp);
    }
}
