/*
 * OutputStream that discards every byte and only totals how many were written, in the public count
 * field.
 */
package encoding;

import java.io.OutputStream;

public final class ByteCountingOutputStream extends OutputStream {
    public long count = 0;

    @Override
    public final void write(int i) {
        this.count++;
    }

    @Override
    public final void write(byte[] bArr) {
        // Adds the full array length. A null array throws NullPointerException when its length is
        // read.
        this.count += (long) bArr.length;
    }

    @Override
    public final void write(byte[] bArr, int i, int i2) {
        if (i < 0 || i > bArr.length || i2 < 0) {
            throw new IndexOutOfBoundsException();
        } else if (i + i2 > bArr.length || i + i2 < 0) {
            throw new IndexOutOfBoundsException();
        } else {
            this.count += (long) i2;
        }
    }
}
