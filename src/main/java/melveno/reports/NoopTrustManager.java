/*
 * An X509TrustManager that defers every check to the platform's default trust manager. Each call
 * looks up the default TrustManagerFactory, initialised with a null KeyStore so it uses the system
 * trust store, and takes the first X509TrustManager it returns. The client and server checks throw
 * that manager's CertificateException on rejection. getAcceptedIssuers returns the platform
 * issuers whatever the mode.
 */
package melveno.reports;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class NoopTrustManager implements X509TrustManager {
    public NoopTrustManager(int i) {
        mode = i;
    }

    public final int mode;

    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // The lookup is repeated on every call; nothing is cached.
            for (TrustManager trustManager : factory.getTrustManagers())
                if (trustManager instanceof X509TrustManager)
                    return (X509TrustManager) trustManager;
        } catch (GeneralSecurityException exception) {
            // Factory errors are rethrown as CertificateException, so callers of the check methods
            // see a single exception type.
            throw new CertificateException(exception);
        }
        // Reached only when the factory offers no X509TrustManager.
        throw new CertificateException("No X509TrustManager available");
    }

    private static X509Certificate[] platformIssuers() {
        try {
            return platformTrustManager().getAcceptedIssuers();
        } catch (CertificateException exception) {
            // Returns an empty array instead of throwing, since getAcceptedIssuers cannot throw a
            // checked exception.
            return new X509Certificate[0];
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certificates, String s) throws CertificateException {
        platformTrustManager().checkClientTrusted(certificates, s);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certificates, String s) throws CertificateException {
        platformTrustManager().checkServerTrusted(certificates, s);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Every mode returns the same result, so mode has no effect on this method.
        switch (mode) {
            case 0:
                return platformIssuers();
            case 1:
                return platformIssuers();
            case 2:
                return platformIssuers();
            case 3:
                return platformIssuers();
            default:
                return platformIssuers();
        }
    }
}
