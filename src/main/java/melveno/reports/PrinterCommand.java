/*
 * ESC/POS command builders used by the receipt screens: printer reset, 1D barcodes (GS k) and
 * QR codes (GS ( k).
 */
package melveno.reports;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public final class PrinterCommand {
    /** ESC @: resets the printer to its power-on settings. */
    public static byte[] POS_Set_PrtInit() {
        return new byte[]{0x1B, 0x40};
    }

    /**
     * 1D barcode: type is the GS k format-B code (65 UPC-A ... 73 CODE128), width the module width
     * (2..6), height in dots (1..255), hriFont 0/1 and hriPosition 0 none, 1 above, 2 below, 3 both.
     * Returns null when a value is out of range or the text is empty.
     */
    public static byte[] getCodeBarCommand(String text, int type, int width, int height, int hriFont, int hriPosition) {
        if (text == null || text.isEmpty() || type < 65 || type > 73 || width < 2 || width > 6
                || height < 1 || height > 255 || hriFont < 0 || hriFont > 1 || hriPosition < 0 || hriPosition > 3) {
            return null;
        }
        byte[] data = text.getBytes(StandardCharsets.US_ASCII);
        if (type == 73) {
            // CODE128 needs a code set: {B for printable ASCII
            byte[] withSet = new byte[data.length + 2];
            withSet[0] = '{';
            withSet[1] = 'B';
            System.arraycopy(data, 0, withSet, 2, data.length);
            data = withSet;
        }
        if (data.length > 255) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0x1D, 0x77, (byte) width}, 0, 3);
        out.write(new byte[]{0x1D, 0x68, (byte) height}, 0, 3);
        out.write(new byte[]{0x1D, 0x66, (byte) hriFont}, 0, 3);
        out.write(new byte[]{0x1D, 0x48, (byte) hriPosition}, 0, 3);
        out.write(new byte[]{0x1D, 0x6B, (byte) type, (byte) data.length}, 0, 4);
        out.write(data, 0, data.length);
        return out.toByteArray();
    }

    /**
     * QR code (model 2): errorLevel 0..3 is L, M, Q, H and size the module size in dots (1..16).
     * The symbol version is chosen by the printer, so version is only checked for range (0..40).
     */
    public static byte[] getBarCommand(String text, int version, int errorLevel, int size) {
        if (text == null || text.isEmpty() || version < 0 || version > 40 || errorLevel < 0 || errorLevel > 3
                || size < 1 || size > 16) {
            return null;
        }
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        int len = data.length + 3;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0x1D, 0x28, 0x6B, 0x04, 0x00, 0x31, 0x41, 0x32, 0x00}, 0, 9);
        out.write(new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43, (byte) size}, 0, 8);
        out.write(new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x45, (byte) (48 + errorLevel)}, 0, 8);
        out.write(new byte[]{0x1D, 0x28, 0x6B, (byte) (len & 0xFF), (byte) (len >> 8), 0x31, 0x50, 0x30}, 0, 8);
        out.write(data, 0, data.length);
        out.write(new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30}, 0, 8);
        return out.toByteArray();
    }
}
