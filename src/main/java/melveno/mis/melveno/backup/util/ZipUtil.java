/*
 * Wraps a single file in a ZIP archive and extracts it again, either to a file or through
 * caller-supplied streams. Each archive written holds exactly one entry named after the source
 * file, and extraction writes the first entry to the destination file. Writing always goes through
 * addToZip and reading through unzipFromStream, and problems are reported as IOException.
 */
package melveno.mis.melveno.backup.util;

import androidx.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class ZipUtil {

    private static final int BUFFER       = 8192;
    /**
     * Deflate level on the 0–9 scale; 6 trades archive size against speed.
     */
    private static final int ZIP_LEVEL    = 6; // مستوى الضغط

    // ضغط ملف واحد إلى ZIP

    public static void zipFile(File src, @NonNull File dest) throws IOException {
        // A missing source fails before dest is opened, so no empty archive file is created.
        if (src == null || !src.exists()) throw new IOException("Source file not found: " + src);

        try (FileOutputStream fos = new FileOutputStream(dest);
             ZipOutputStream  zos = new ZipOutputStream(fos)) {
            zos.setLevel(ZIP_LEVEL);
            addToZip(zos, src, src.getName());
            zos.flush();
        }
    }

    // كتابة ZIP إلى OutputStream

    public static void zipToStream(File src, @NonNull OutputStream out) throws IOException {
        if (src == null || !src.exists()) throw new IOException("Source file not found: " + src);

        // Closing the ZipOutputStream at the end of this block also closes the caller's out
        // stream.
        try (ZipOutputStream zos = new ZipOutputStream(out)) {
            zos.setLevel(ZIP_LEVEL);
            addToZip(zos, src, src.getName());
            zos.flush();
        }
    }

    /** قراءة ZIP من ملف وفك الضغط */
    public static void unzipFile(@NonNull File zip, @NonNull File dest) throws IOException {
        try (FileInputStream fis = new FileInputStream(zip)) {
            unzipFromStream(fis, dest);
        }
    }

    // قراءة ZIP من InputStream وفك الضغط

    public static void unzipFromStream(@NonNull InputStream in, @NonNull File dest) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(in))) {
            ZipEntry entry = zin.getNextEntry();
            // An archive with no entries is rejected before dest is opened, so the destination
            // file is left untouched.
            if (entry == null) throw new IOException("ZIP is empty");

            byte[] buffer = new byte[BUFFER];
            // Only the first entry is read and any later entries are ignored; an existing dest
            // file is overwritten.
            try (FileOutputStream fos = new FileOutputStream(dest)) {
                int n;
                while ((n = zin.read(buffer)) != -1) {
                    fos.write(buffer, 0, n);
                }
                fos.flush();
            }

            zin.closeEntry();
        }
    }

    //  Internal

    public static void addToZip(ZipOutputStream zos, File file, String entryName)
            throws IOException {
        // Writes and closes exactly one entry; the caller owns the archive stream and must close
        // it afterwards.
        zos.putNextEntry(new ZipEntry(entryName));

        byte[] buffer = new byte[BUFFER];
        try (FileInputStream fis = new FileInputStream(file)) {
            int n;
            while ((n = fis.read(buffer)) != -1) {
                zos.write(buffer, 0, n);
            }
        }

        zos.closeEntry();
    }
}
