/*
 * Stand-in for the RT (Rongta) printer library's FuncUtils (com.rt.printerlibrary, vendor jar, not
 * served): hex helpers.
 */
package com.rt.printerlibrary.utils;

public final class FuncUtils {
    private FuncUtils() {
    }

    public static String ByteArrToHex(byte[] bytes) {
        return ByteArrToHex(bytes, 0, bytes.length);
    }

    /** Upper-case hex of bytes[offset..end), two digits per byte. */
    public static String ByteArrToHex(byte[] bytes, int offset, int end) {
        StringBuilder sb = new StringBuilder();
        for (int i = offset; i < end; i++) {
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] HexToByteArr(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
