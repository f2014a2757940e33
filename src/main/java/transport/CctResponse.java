/*
 * Answer of the CCT transport backend to one upload: redirectUrl is set when the server sent the
 * request elsewhere, and is null otherwise.
 */
package transport;

import java.net.URL;

public final class CctResponse {
    public final URL redirectUrl;

    public CctResponse(URL redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
