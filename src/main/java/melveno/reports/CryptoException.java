/*
 * Checked exception with the usual message and cause constructors; CryptoUtils2.encrypt wraps
 * every failure it meets in one.
 */
package melveno.reports;

public class CryptoException extends Exception {

    public CryptoException() {
        super();
    }

    public CryptoException(String message) {
        super(message);
    }

    public CryptoException(String message, Throwable cause) {
        super(message, cause);
    }

    public CryptoException(Throwable cause) {
        super(cause);
    }
}
