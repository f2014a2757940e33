/*
 * Stand-in for the posprinter SDK's DataForSendToPrinterTSC (net.posprinter.utils, vendor jar, not
 * served): TSPL commands for label printers, each as the bytes of one command line.
 */
package net.posprinter.utils;

import android.graphics.Bitmap;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class DataForSendToPrinterTSC {
    private DataForSendToPrinterTSC() {
    }

    private static byte[] line(String command) {
        return (command + "\r\n").getBytes(StandardCharsets.US_ASCII);
    }

    private static String mm(double value) {
        return String.format(Locale.ROOT, "%s mm", value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value));
    }

    public static byte[] sizeBymm(double width, double height) {
        return line("SIZE " + mm(width) + "," + mm(height));
    }

    public static byte[] gapBymm(double gap, double offset) {
        return line("GAP " + mm(gap) + "," + mm(offset));
    }

    public static byte[] blineBymm(double mark, double offset) {
        return line("BLINE " + mm(mark) + "," + mm(offset));
    }

    public static byte[] density(int density) {
        return line("DENSITY " + density);
    }

    public static byte[] cls() {
        return line("CLS");
    }

    /** BITMAP x,y,widthBytes,height,mode, then the dots (a 0 bit prints black), then the line end. */
    public static byte[] bitmap(int x, int y, int mode, Bitmap bitmap, BitmapToByteData.BmpType type) {
        int widthBytes = (bitmap.getWidth() + 7) / 8;
        byte[] head = String.format(Locale.ROOT, "BITMAP %d,%d,%d,%d,%d,", x, y, widthBytes, bitmap.getHeight(), mode)
                .getBytes(StandardCharsets.US_ASCII);
        byte[] bits = BitmapToByteData.rasterBits(bitmap, 0, widthBytes, false);
        byte[] out = new byte[head.length + bits.length + 2];
        System.arraycopy(head, 0, out, 0, head.length);
        System.arraycopy(bits, 0, out, head.length, bits.length);
        out[out.length - 2] = '\r';
        out[out.length - 1] = '\n';
        return out;
    }

    public static byte[] print(int copies) {
        return line("PRINT " + copies);
    }
}
