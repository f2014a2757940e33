/*
 * Stand-in for the terminal SDK's MessageDigestUtils (com.fentavel.sdk.util): the triple-DES helper
 * the PIN pad code uses to wrap working keys and compute their check values.
 */
package com.fentavel.sdk.util;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class MessageDigestUtils {
    private MessageDigestUtils() {
    }

    /** 3DES-EDE, ECB, no padding: data (a multiple of 8 bytes) under a 16-byte (K1|K2) or 24-byte key. */
    public static byte[] encodeTripleDES(byte[] data, byte[] key) throws GeneralSecurityException {
        byte[] key24 = key.length == 24 ? key : Arrays.copyOf(key, 24);
        if (key.length == 16) {
            System.arraycopy(key, 0, key24, 16, 8);
        }
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key24, "DESede"));
        return cipher.doFinal(data);
    }
}
