/*
 * Stand-in for the posprinter SDK's DataForSendToPrinterPos58 (net.posprinter.utils, vendor jar, not
 * served): ESC/POS commands for 58mm receipt printers.
 */
package net.posprinter.utils;

import android.graphics.Bitmap;

public final class DataForSendToPrinterPos58 {
    private DataForSendToPrinterPos58() {
    }

    /** "GS v 0" raster image in mode m, made black and white and placed on paper pageWidth dots wide. */
    public static byte[] printRasterBmp(int m, Bitmap bitmap, BitmapToByteData.BmpType type,
                                        BitmapToByteData.AlignType align, int pageWidth) {
        return BitmapToByteData.escPosRaster(m, bitmap, align, pageWidth);
    }
}
