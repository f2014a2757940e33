/*
 * A mail store's temporary file opened for random access; AppendingFileOutputStream appends to it
 * and reads its length back when closed.
 */
package app.mail.auth;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class MailFileStorage {
    public final RandomAccessFile file;

    public MailFileStorage(RandomAccessFile file) {
        this.file = file;
    }

    public long length() throws IOException {
        return file.length();
    }
}
