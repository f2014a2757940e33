/*
 * Bitmap to an ESC/POS raster job (ESC a alignment, then GS v 0) for receipt models that pick
 * image mode 4. The picture is scaled down to the paper width in dots when wider and turned to
 * black and white at mid grey.
 */
package melveno.reports;

import android.graphics.Bitmap;

import net.posprinter.utils.BitmapToByteData;

import java.io.ByteArrayOutputStream;

public class PrintPicu {
    public static byte[] printRasterBmp(int m, Bitmap bitmap, BitmapToByteData.BmpType type,
                                        BitmapToByteData.AlignType align, int width) {
        Bitmap src = bitmap;
        if (width > 0 && bitmap.getWidth() > width) {
            int h = Math.max(1, Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth())));
            src = Bitmap.createScaledBitmap(bitmap, width, h, true);
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int bytesPerRow = (w + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int a = align == BitmapToByteData.AlignType.Left ? 0 : align == BitmapToByteData.AlignType.Center ? 1 : 2;
        out.write(new byte[]{0x1B, 0x61, (byte) a}, 0, 3);
        out.write(new byte[]{0x1D, 0x76, 0x30, (byte) (m & 3), (byte) (bytesPerRow & 0xFF), (byte) (bytesPerRow >> 8),
                (byte) (h & 0xFF), (byte) (h >> 8)}, 0, 8);
        byte[] row = new byte[bytesPerRow];
        for (int y = 0; y < h; y++) {
            java.util.Arrays.fill(row, (byte) 0);
            for (int x = 0; x < w; x++) {
                if (ESCUtil.isDark(src.getPixel(x, y))) row[x / 8] |= (byte) (0x80 >> (x % 8));
            }
            out.write(row, 0, bytesPerRow);
        }
        out.write(new byte[]{0x1B, 0x61, 0x00}, 0, 3);
        if (src != bitmap) src.recycle();
        return out.toByteArray();
    }

    /** The picture at its own width, left aligned. */
    public byte[] printImage(Bitmap bitmap) {
        return printRasterBmp(0, bitmap, BitmapToByteData.BmpType.Threshold, BitmapToByteData.AlignType.Left, bitmap.getWidth());
    }
}
