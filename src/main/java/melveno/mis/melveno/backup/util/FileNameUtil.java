/*
 * Builds and parses backup file names made of a prefix, a yyyyMMdd_HHmmss timestamp and ".db".
 * When reading, both the current and the old prefix are accepted, so older backups are still
 * recognised.
 */
package melveno.mis.melveno.backup.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FileNameUtil {

    private static final String PREFIX     = "MicroPOS_";
    private static final String PREFIX_OLD = "MELVENO_";

    // Generate: MicroPOS_YYYYMMDD_HHmmss.db

    public static String generateFileName() {
        // Locale.US keeps the digits ASCII whatever the device language, so extractTimestamp and
        // formatTimestamp can parse the name later.
        String ts = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
                .format(new Date());
        return PREFIX + ts + ".db";
    }

    // Timestamp raw: 20260322_140000  (15 chars)

    public static String extractTimestamp(String fileName) {
        // Null or unrelated names give an empty string rather than an exception.
        if (!isBackupFile(fileName)) return "";
        String prefix = fileName.startsWith(PREFIX) ? PREFIX : PREFIX_OLD;
        // ما بين البريفيكس واللاحقة ".db"
        return fileName.substring(prefix.length(), fileName.length() - 3);
    }

    // Timestamp formatted: 2026-03-22 14:00:00
    public static String formatTimestamp(String fileName) {
        String raw = extractTimestamp(fileName);
        // Anything not exactly 15 chars is returned unchanged. In the substrings below, index 8 is
        // the underscore and is skipped.
        if (raw.length() != 15) return raw;
        try {
            // raw = "20260322_140000"
            return raw.substring(0, 4) + "-"
                    + raw.substring(4, 6) + "-"
                    + raw.substring(6, 8) + " "
                    + raw.substring(9, 11) + ":"
                    + raw.substring(11, 13) + ":"
                    + raw.substring(13, 15);
        } catch (IndexOutOfBoundsException e) {
            return raw;
        }
    }

    /**
     * يقبل البريفيكس الجديد MicroPOS_ والقديم MELVENO_.
     */
    public static boolean isBackupFile(String fileName) {
        if (fileName == null) return false;
        return (fileName.startsWith(PREFIX) || fileName.startsWith(PREFIX_OLD))
                && fileName.endsWith(".db");
    }
}
