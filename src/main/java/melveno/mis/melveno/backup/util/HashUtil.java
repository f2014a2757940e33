/*
 * Computes SHA-256 digests of files or byte arrays as lowercase hex strings and compares such
 * strings. Every failure is returned as null rather than thrown, so callers must null-check.
 */
package melveno.mis.melveno.backup.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtil {

    @Nullable
    public static String sha256(@Nullable File file) {
        // A null, missing or directory path gives null instead of an exception.
        if (file == null || !file.exists() || !file.isFile()) return null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            int n;

            try (FileInputStream inputStream = new FileInputStream(file)) {
                // Reads in 8 KB chunks, so a large database file is hashed without loading it all
                // into memory.
                while ((n = inputStream.read(buffer)) != -1) {
                    digest.update(buffer, 0, n); // تحديث الهاش بالبيانات المقروءة
                }
            }
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException | IOException e) {
            return null;
        }
    }

    @Nullable
    public static String sha256(@Nullable byte[] data) {
        // An empty array gives null, not the digest of zero bytes.
        if (data == null || data.length == 0) return null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return toHex(digest.digest(data));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    @NonNull
    public static String toHex(@NonNull byte[] hash) {
        StringBuilder sb = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // %02x pads each byte to two chars, so a 32-byte digest becomes 64 hex chars.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public static boolean equals(@Nullable String a, @Nullable String b) {
        // Null on either side is never equal, even when both are null; case is ignored, so
        // uppercase and lowercase hex match.
        if (a == null || b == null) return false;
        return a.equalsIgnoreCase(b);
    }
}
