/*
 * Collects written bytes in memory as ciphertext. Each write passes through a cipher obtained from
 * the CryptoAPIEncryptor for block 0 before it is buffered. One cipher serves the whole stream, so
 * its state carries across writes and the ciphertext depends on the order of the writes. setCount
 * rewrites the buffered length directly.
 */
package crypto.office;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.poifs.crypt.cryptoapi.CryptoAPIEncryptor;

public final class EncryptingOutputStream extends ByteArrayOutputStream {
    public final byte[] singleByte = {0};
    public final CryptoAPIEncryptor encryptor;
    public final Cipher cipher;

    public EncryptingOutputStream(CryptoAPIEncryptor cryptoAPIEncryptor) throws GeneralSecurityException {
        this.encryptor = cryptoAPIEncryptor;
        // A null argument asks the encryptor to create a new cipher for block 0.
        this.cipher = cryptoAPIEncryptor.initCipherForBlock(null, 0);
    }

    public final void setCount(int count) {
        // Sets the length field directly, with no change to the cipher or to the bytes already
        // buffered.
        this.count = count;
    }

    @Override
    public final synchronized void write(int b) {
        try {
            byte[] buffer = this.singleByte;
            buffer[0] = (byte) b;
            // Encrypts the byte inside the reused one-byte array, with input and output in the
            // same place.
            this.cipher.update(buffer, 0, 1, buffer, 0);
            super.write(this.singleByte, 0, 1);
        } catch (Exception e) {
            throw new EncryptedDocumentException(e);
        }
    }

    @Override
    public final synchronized void write(byte[] buffer, int offset, int length) {
        try {
            // Encrypt in place before buffering
            this.cipher.update(buffer, offset, length, buffer, offset);
            super.write(buffer, offset, length);
        } catch (Exception e) {
            throw new EncryptedDocumentException(e);
        }
    }
}
