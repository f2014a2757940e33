/*
 * One upload request of the CCT transport backend: the URL it goes to, the batched log payload and
 * the optional API key. A redirect builds a new request for the new URL with the same payload and key.
 */
package transport;

import com.google.android.datatransport.cct.internal.BatchedLogRequest;

import java.net.URL;

public final class CctRequest {
    public final URL url;
    public final BatchedLogRequest logRequest;
    public final String apiKey;

    public CctRequest(URL url, BatchedLogRequest logRequest, String apiKey) {
        this.url = url;
        this.logRequest = logRequest;
        this.apiKey = apiKey;
    }
}
