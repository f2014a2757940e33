/*
 * Stand-in for the ZJ printer SDK's image helpers (zj.com.customize.sdk.Other, vendor jar, not
 * served): resize, grayscale, black-and-white and the ESC/POS raster lines built from it.
 */
package zj.com.customize.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public final class Other {
    private Other() {
    }

    public static Bitmap resizeImage(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The picture in shades of gray on white. */
    public static Bitmap toGrayscale(Bitmap bitmap) {
        Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(gray);
        canvas.drawColor(Color.WHITE);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return gray;
    }

    /** One byte per dot, row after row: 1 for a dark dot (gray below 128), 0 for a light one. */
    public static byte[] thresholdToBWPic(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] dots = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int gray = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            dots[i] = (byte) (gray < 128 ? 1 : 0);
        }
        return dots;
    }

    /** One ESC/POS "GS v 0" command per dot row of width dots, in mode mode, with the row's dots packed eight per byte. */
    public static byte[] eachLinePixToCmd(byte[] dots, int width, int mode) {
        int widthBytes = width / 8;
        int rows = dots.length / width;
        byte[] out = new byte[rows * (8 + widthBytes)];
        int k = 0;
        for (int row = 0; row < rows; row++) {
            out[k++] = 0x1D;
            out[k++] = 0x76;
            out[k++] = 0x30;
            out[k++] = (byte) mode;
            out[k++] = (byte) (widthBytes % 256);
            out[k++] = (byte) (widthBytes / 256);
            out[k++] = 1;
            out[k++] = 0;
            for (int b = 0; b < widthBytes; b++) {
                int value = 0;
                for (int bit = 0; bit < 8; bit++) {
                    if (dots[row * width + b * 8 + bit] != 0) {
                        value |= 0x80 >> bit;
                    }
                }
                out[k++] = (byte) value;
            }
        }
        return out;
    }
}
