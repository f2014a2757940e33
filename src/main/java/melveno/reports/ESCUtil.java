/*
 * Bitmap to ESC/POS bit-image bands (ESC * in 24-dot columns), for printers that do not take the
 * GS v 0 raster command. Mode 0 prints double density (ESC * 33), any other mode single (ESC * 32).
 */
package melveno.reports;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

public final class ESCUtil {
    public static byte[] printBitmap(Bitmap bitmap, int mode, int width) {
        Bitmap src = bitmap;
        if (width > 0 && bitmap.getWidth() > width) {
            int h = Math.max(1, Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth())));
            src = Bitmap.createScaledBitmap(bitmap, width, h, true);
        }
        int w = src.getWidth();
        int h = src.getHeight();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // line spacing 24 dots so the bands join without gaps
        out.write(new byte[]{0x1B, 0x33, 24}, 0, 3);
        byte density = (byte) (mode == 0 ? 33 : 32);
        for (int top = 0; top < h; top += 24) {
            out.write(new byte[]{0x1B, 0x2A, density, (byte) (w & 0xFF), (byte) (w >> 8)}, 0, 5);
            for (int x = 0; x < w; x++) {
                for (int k = 0; k < 3; k++) {
                    int b = 0;
                    for (int bit = 0; bit < 8; bit++) {
                        int y = top + k * 8 + bit;
                        if (y < h && isDark(src.getPixel(x, y))) b |= 0x80 >> bit;
                    }
                    out.write(b);
                }
            }
            out.write(0x0A);
        }
        // back to the default line spacing
        out.write(new byte[]{0x1B, 0x32}, 0, 2);
        if (src != bitmap) src.recycle();
        return out.toByteArray();
    }

    public static boolean isDark(int pixel) {
        if (Color.alpha(pixel) < 128) return false;
        int gray = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        return gray < 128;
    }
}
