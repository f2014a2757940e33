/*
 * Streams files through AES in 64 KiB chunks instead of loading them whole. encrypt hashes the key
 * with SHA-256, writes a random 16-byte IV followed by the ciphertext, and throws CryptoException
 * on any failure. dodecrypt uses the key's UTF-8 bytes directly and decrypts the whole input into
 * a temporary file before replacing the output. On failure it returns false and removes the
 * temporary file. decrypt wraps dodecrypt and also returns false on any exception.
 */
package melveno.reports;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils2 {

    public static boolean decrypt(String key, File inputFile, File outputFile){
        try {
            return dodecrypt(key, inputFile, outputFile);
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public static boolean dodecrypt(String key, File inputFile, File outputFile) {
        // Writing into a sibling .tmp file means an existing output file is left untouched until
        // the whole decrypted stream has been written.
        File tmp = new File(outputFile.getAbsolutePath() + ".tmp");
        try {
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            try (FileInputStream fis = new FileInputStream(inputFile);
                 CipherInputStream cis = new CipherInputStream(fis, cipher);
                 FileOutputStream fos = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[64 * 1024];
                int len;
                while ((len = cis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }

                cis.close();
                fos.flush();
                fos.close();
            }

            // The old output is deleted first so that renameTo can move the temporary file into
            // its place.
            if (outputFile.exists())
                outputFile.delete();
            tmp.renameTo(outputFile);
            return true;
        } catch (Exception e){
            e.printStackTrace();
            if (tmp.exists())
                tmp.delete();
            return false;
        }
    }

    public static void encrypt(String key, File inputFile, File outputFile) throws CryptoException {
        try {
            // SHA-256 turns a key of any length into exactly 32 bytes, which gives an AES-256 key.
            byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));

            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES");

            try (FileInputStream fis = new FileInputStream(inputFile);
                 FileOutputStream fos = new FileOutputStream(outputFile)) {
                // A fresh random IV is made for each call and written unencrypted as the first 16
                // bytes of the output, ahead of the ciphertext.
                byte[] iv = new byte[16];
                new SecureRandom().nextBytes(iv);
                IvParameterSpec ivSpec = new IvParameterSpec(iv);
                fos.write(iv);

                cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);

                CipherOutputStream cos = new CipherOutputStream(fos, cipher);

                byte[] buffer = new byte[64 * 1024];
                int len;
                while ((len = fis.read(buffer)) != -1) {
                    cos.write(buffer, 0, len);
                }

                // Closing the CipherOutputStream runs the cipher's final step and writes the last
                // padded block, so this close must come before the file stream is closed.
                cos.close();
                fis.close();
                fos.flush();
                fos.close();
            }

        } catch (Exception e) {
            throw new CryptoException("Crypto error", e);
        }
    }

}
