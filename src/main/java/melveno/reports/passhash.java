/*
 * Encrypts strings with AES-CBC under a key assembled from three fragment classes, and hashes
 * passwords with SHA-256. Both methods return Base64 text without line breaks, or null when any
 * step throws.
 */
package melveno.reports;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class passhash {

    public static String encryptAES(String plainText) {
        try {
            String key1 = KeyFragmentOne.getPart();
            String key2 = KeyFragmentTwo.getPart();
            String key3 = KeyFragmentThree.getPart();

            // The concatenated fragments must be at least 16 characters long, or substring throws
            // and null is returned. The UTF-8 bytes of those 16 characters must be a valid AES key
            // length.
            String secretKey = (key1 + key2 + key3).substring(0, 16);

            byte[] rawKey = secretKey.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec secretKeySpec = new SecretKeySpec(rawKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            // With no IV supplied, init makes the cipher generate one, and it is read back here.
            // The output is that IV followed by the ciphertext, so a decrypter must split off the
            // first block before decrypting.
            byte[] iv = cipher.getIV();
            byte[] combined = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, combined, 0, iv.length);
            System.arraycopy(encrypted, 0, combined, iv.length, encrypted.length);

            return Base64.encodeToString(combined, Base64.NO_WRAP);

        } catch (Exception e) {
            // Any failure, including a null plainText, yields null rather than an exception, so
            // callers must check for null.
            return null;
        }
    }

    /**
     * Returns the unsalted SHA-256 digest of the UTF-8 password as Base64. The 32 bytes always
     * encode to 44 characters, and equal passwords give equal strings. A null password returns
     * null.
     */
    public static String hashPassword(String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hashedBytes = digest.digest(password.getBytes(StandardCharsets.UTF_8));

            return Base64.encodeToString(hashedBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
