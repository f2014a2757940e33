/*
 * Runs AES over a whole file in memory. runCipher reads the entire input, transforms it in one
 * doFinal call, writes the result, and reports any of the listed failures as false. decrypt
 * returns that flag, while encrypt turns false into an IOException and first skips, silently, any
 * input larger than 50 MiB.
 */
package melveno.reports;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    public static boolean runCipher(int cipherMode, String key, File inputFile, File outputFile){
        try {

            // The key string's bytes are used unchanged as the AES key, so there must be 16, 24 or
            // 32 of them; any other length makes init throw InvalidKeyException and runCipher
            // return false.
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(cipherMode, secretKey);

            try (FileInputStream inputStream = new FileInputStream(inputFile)) {
                // The buffer is sized from the file length, so the whole file sits in memory at
                // once; only encrypt bounds that size.
                byte[] inputBytes = new byte[(int) inputFile.length()];
                inputStream.read(inputBytes);

                byte[] outputBytes = cipher.doFinal(inputBytes);

                try (FileOutputStream outputStream = new FileOutputStream(outputFile)) {
                    outputStream.write(outputBytes);
                }
            }

            return true;

        } catch (NoSuchPaddingException | NoSuchAlgorithmException
                | InvalidKeyException | BadPaddingException
                | IllegalBlockSizeException | IOException e) {
            return false;
        }
    }

    public static boolean decrypt(String key, File inputFile, File outputFile){
        return runCipher(Cipher.DECRYPT_MODE, key, inputFile, outputFile);
    }

    public static void encrypt(String key, File inputFile, File outputFile) throws IOException {
        if (inputFile.length() > 50 * 1024 * 1024) // 50 mega
            return;
        if (!runCipher(Cipher.ENCRYPT_MODE, key, inputFile, outputFile))
            throw new IOException("encryption failed");
    }

}
