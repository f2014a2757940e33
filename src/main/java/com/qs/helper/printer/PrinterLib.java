/*
 * Turns an Android Bitmap into a raster byte stream for a printer. getBitmapData reads the pixels
 * and has encodeYUV420SP reduce each one to a 0 or 1 dot. It then packs the dots eight per byte,
 * pads the height to a multiple of 24 rows and puts a header before every row.
 */
package com.qs.helper.printer;

import android.graphics.Bitmap;

public class PrinterLib {

    /**
     * Returns one byte per pixel in row-major order. The weighted channel terms and 128 are summed,
     * then shifted right by 8, offset by 16 and clamped to 0..255 before the dot test.
     */
    public static byte[] encodeYUV420SP(int[] pixels, int width, int height) {
        int size = width * height;
        byte[] dots = new byte[size];
        int[] uBuffer = new int[size];
        int[] vBuffer = new int[size];
        int outIndex = 0;
        int pixelIndex = 0;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int pixel = pixels[pixelIndex];
                int luminance = (((pixel & 0xff) * 25
                        + ((pixel & 0xff00) >> 8) * 129 + ((pixel & 0xff0000) >> 16) * 66 + 128) >> 8) + 16;
                if (luminance < 0) {
                    luminance = 0;
                } else if (luminance > 255) {
                    luminance = 255;
                }
                int nextIndex = outIndex + 1;
                // Values of 128 and above wrap negative as a byte and count as white.
                if ((byte) luminance > 0) {
                    // For example, a value of 100 gives 1, while 0 or 200 (which casts to -56)
                    // gives 0.
                    dots[outIndex] = 1;
                } else {
                    dots[outIndex] = 0;
                }
                pixelIndex++;
                outIndex = nextIndex;
            }
        }
        return dots;
    }

    public static byte[] getBitmapData(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The bitmap is recycled here, so the caller must not use it after this call.
        bitmap.recycle();
        byte[] dots = encodeYUV420SP(pixels, width, height);
        byte[] packed = new byte[((width + 7) / 8) * height];
        byte current = 0;
        int packedIndex = 0;
        // Dots are packed most significant bit first, and each row starts on a new byte, its last
        // byte padded with zero bits. For example, dots 1,0,1,0,0,0,0,0
        // pack to 0xA0.
        int shift = 7;
        for (int i = 0; i < dots.length; i++) {
            current = (byte) (((byte) (dots[i] << shift)) + current);
            shift--;
            if (shift < 0 || i % width == width - 1) {
                packed[packedIndex] = current;
                current = 0;
                packedIndex++;
                shift = 7;
            }
        }
        if (shift != 7) {
            packed[packedIndex] = current;
        }
        // Pad the image with blank rows up to the next multiple of 24.
        int paddingSize = (24 - (height % 24)) * ((width + 7) / 8);
        byte[] padding = new byte[paddingSize];
        byte[] padded = new byte[(packed.length + paddingSize)];
        System.arraycopy(packed, 0, padded, 0, packed.length);
        System.arraycopy(padding, 0, padded, packed.length, padding.length);
        // A height already divisible by 24 still gains 24 blank rows: height 50 gives 72 rows, and
        // height 48 also gives 72.
        int rows = height + 24 - (height % 24);
        int bytesPerRow = (width + 7) / 8;
        byte[] result = new byte[((bytesPerRow + 4) * rows)];
        // Each row is prefixed with a 4-byte command header carrying its byte width.
        byte[] rowHeader = {31, 16, (byte) bytesPerRow, 0};
        for (int row = 0; row < rows; row++) {
            int offset = (bytesPerRow + 4) * row;
            System.arraycopy(rowHeader, 0, result, offset, 4);
            System.arraycopy(padded, bytesPerRow * row, result, offset + 4, bytesPerRow);
        }
        return result;
    }
}
