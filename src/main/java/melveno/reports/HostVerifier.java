/*
 * Host-name check for the activation screens' HTTPS setup: keeps the platform's default check.
 */
package melveno.reports;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class HostVerifier implements HostnameVerifier {
    public final int kind;

    public HostVerifier(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
