/*
 * Not a library class: shared by the printer stand-ins in stubs/. It appends the bytes a print job
 * sends to <filesDir>/printer-out.bin of the running app, so a run can read back what would have
 * been printed.
 */
package standin;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class PrinterOutFile {
    public static final String NAME = "printer-out.bin";

    private PrinterOutFile() {
    }

    /** Appends length bytes of data from offset; false when the app's files dir is unknown or the write fails. */
    public static synchronized boolean append(byte[] data, int offset, int length) {
        try (OutputStream out = open()) {
            out.write(data, offset, length);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean append(byte[] data) {
        return data != null && append(data, 0, data.length);
    }

    /** A stream that appends to the file; the caller closes it. */
    public static OutputStream open() throws IOException {
        File dir = filesDir();
        if (dir == null) {
            throw new IOException("no application files dir");
        }
        return new FileOutputStream(new File(dir, NAME), true);
    }

    /** The files dir of the running application, found through ActivityThread. */
    public static File filesDir() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app instanceof Context ? ((Context) app).getFilesDir() : null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
