/*
 * Footer of a printed receipt picture (PrintPicture.POS_PrintBMP): a white band under the image so
 * the last printed line clears the printer's tear bar.
 */
package melveno.reports;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

public final class AyaFooter {
    public static final int FOOTER_DOTS = 24;

    public static Bitmap addFooter(Bitmap bitmap) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + FOOTER_DOTS, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return out;
    }
}
