/*
 * Serves an in-memory byte array while decrypting it. A cipher is obtained from the
 * CryptoAPIDecryptor for block 0. Both read methods copy bytes out through ByteArrayInputStream
 * and then run them through that one cipher. The cipher's state carries on from update to update,
 * so output is correct only when the bytes are read in the order the cipher expects. seek moves
 * only the read position and mark and leaves the cipher unchanged.
 */
package crypto.office;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.ShortBufferException;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.poifs.crypt.cryptoapi.CryptoAPIDecryptor;

public final class DecryptingInputStream extends ByteArrayInputStream {
    /**
     * A one-byte scratch array reused by read(); the synchronized reads keep two threads from
     * sharing it at the same time.
     */
    public final byte[] singleByte = {0};
    public final CryptoAPIDecryptor decryptor;
    public Cipher cipher;

    public DecryptingInputStream(CryptoAPIDecryptor cryptoAPIDecryptor, byte[] data) throws GeneralSecurityException {
        super(data);
        this.decryptor = cryptoAPIDecryptor;
        // Passing null asks the decryptor to create a fresh cipher, set up for block 0.
        this.cipher = cryptoAPIDecryptor.initCipherForBlock(null, 0);
    }

    public final void seek(int position) {
        // Only the upper bound is checked; position == count is allowed and leaves the stream at
        // end of data.
        if (position > this.count) {
            throw new ArrayIndexOutOfBoundsException(position);
        }
        this.pos = position;
        // Setting mark as well makes a later reset() return to this position.
        this.mark = position;
    }

    @Override
    public final synchronized int read() {
        int read = super.read();
        // At end of data nothing is sent through the cipher, so its state does not advance.
        if (read == -1) {
            return -1;
        }
        byte[] buffer = this.singleByte;
        buffer[0] = (byte) read;
        try {
            this.cipher.update(buffer, 0, 1, buffer);
            // The mask keeps a decrypted 0xFF as 255; returned as a signed byte it would read as
            // -1, the end-of-stream value.
            return this.singleByte[0] & 255;
        } catch (ShortBufferException e) {
            // The checked ShortBufferException is rethrown unchecked, since read() cannot declare
            // it.
            throw new EncryptedDocumentException(e);
        }
    }

    @Override
    public final synchronized int read(byte[] buffer, int offset, int length) {
        // Only the count actually copied is decrypted, which may be fewer bytes than requested.
        int read = super.read(buffer, offset, length);
        if (read == -1) {
            return -1;
        }
        try {
            // Decrypt in place
            this.cipher.update(buffer, offset, read, buffer, offset);
            return read;
        } catch (ShortBufferException e) {
            throw new EncryptedDocumentException(e);
        }
    }
}
