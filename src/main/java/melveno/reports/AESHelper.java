/*
 * encrypt: AES (ECB, PKCS5 padding) of the text under a 128-bit key taken from the SHA-256 of the
 * key text, given as Base64; "" when it cannot be done. decrypt2 stands for the reader of the
 * app's hex-hidden endpoints and keys: it recovers nothing and gives "", so a request built from
 * it fails like one to an unknown host.
 */
package melveno.reports;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESHelper {

    public static String encrypt(String value, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
            SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, spec);
            byte[] out = cipher.doFinal((value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decrypt2(String hidden, String mode) {
        return "";
    }
}
