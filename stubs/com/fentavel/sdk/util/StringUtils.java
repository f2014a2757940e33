/*
 * Stand-in for the terminal SDK's StringUtils (com.fentavel.sdk.util): hex and byte helpers for the
 * SDK's command frames.
 */
package com.fentavel.sdk.util;

import java.nio.charset.StandardCharsets;

public final class StringUtils {
    private StringUtils() {
    }

    /** Upper-case hex, two digits per byte. */
    public static String convertBytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)));
            sb.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
        }
        return sb.toString();
    }

    /** Hex text (two digits per byte) to bytes. */
    public static byte[] convertHexToBytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /** The text in a zero-terminated byte buffer. */
    public static String byteToString(byte[] bytes) {
        int length = 0;
        while (length < bytes.length && bytes[length] != 0) {
            length++;
        }
        return new String(bytes, 0, length, StandardCharsets.US_ASCII);
    }

    /** The low 16 bits of value, high byte first. */
    public static byte[] intToBytes2Byte(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }
}
