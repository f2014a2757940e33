/*
 * An OutputStream that appends to the RandomAccessFile held by a MailFileStorage. The constructor
 * seeks to the file's current end, and every write goes straight to that file. Closing does not
 * close the file: it records source.length() in bytesWritten and drops the reference.
 */
package app.mail.auth;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public final class AppendingFileOutputStream extends OutputStream {
    public long bytesWritten;
    public RandomAccessFile file;
    public final long initialLength;
    public final MailFileStorage source;

    @Override
    public void write(int b) throws IOException {
        this.file.write(b);
    }

    @Override
    public void write(byte[] b) throws IOException {
        this.file.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        this.file.write(b, off, len);
    }

    public AppendingFileOutputStream(MailFileStorage storage) throws IOException {
        this.source = storage;
        this.file = storage.file;
        // Length at construction, which is also the position where appended data starts.
        this.initialLength = this.file.length();
        this.file.seek(this.initialLength);
    }

    @Override
    public synchronized void close() throws IOException {
        this.bytesWritten = this.source.length();
        // After this, file is null, so any further write throws NullPointerException.
        this.file = null;
    }
}
