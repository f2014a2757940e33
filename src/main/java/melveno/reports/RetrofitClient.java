/*
 * Lazily builds one Retrofit instance for MPOSStatic.pcserverip on a shared OkHttpClient and hands
 * out ApiService proxies from it. Both objects are cached in static fields, so a changed server
 * address takes effect only after reset(). The connect timeout depends on the host: 5 seconds for
 * loopback, private-network or ".local" hosts and 15 seconds otherwise. Reads and writes allow 30
 * seconds. cancelAllRequests aborts the calls of whichever client is current.
 */
package melveno.reports;

import android.net.Uri;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit HTTP client singleton with timeout configuration.
 */
public class RetrofitClient {

    public static Retrofit retrofit;
    public static OkHttpClient httpClient;

    /**
     * Get the API service instance with configured HTTP client
     */
    public static ApiService getApiService() {
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(MPOSStatic.pcserverip)
                    .addConverterFactory(GsonConverterFactory.create());

            if (httpClient == null) {
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

                clientBuilder.connectTimeout(decideTimeoutForHost(MPOSStatic.pcserverip), TimeUnit.SECONDS);

                clientBuilder.readTimeout(30, TimeUnit.SECONDS);
                clientBuilder.writeTimeout(30, TimeUnit.SECONDS);

                // Disable automatic retry
                clientBuilder.retryOnConnectionFailure(false);

                httpClient = clientBuilder.build();
            }

            retrofit = builder.client(httpClient).build();
        }
        // Each call returns a new proxy, but all proxies share the cached client and base URL.
        return retrofit.create(ApiService.class);
    }

    /**
     * Reset the client
     */
    public static void reset() {
        // Existing calls on the old client keep running; call cancelAllRequests first to stop
        // them.
        retrofit = null;
        httpClient = null;
    }

    public static void cancelAllRequests() {
        if (httpClient != null) {
            // Cancels both queued and in-flight calls; their callbacks receive a failure.
            httpClient.dispatcher().cancelAll();
        }
    }

    // Short connect timeout for local / private-network hosts, longer otherwise
    private static long decideTimeoutForHost(String serverUrl) {
        try {
            // String.valueOf turns a null address into "null", which parses with no host and so
            // gets 15 seconds.
            String host = Uri.parse(String.valueOf(serverUrl).trim()).getHost();
            if (host == null) {
                return 15L;
            }
            // Locale.US keeps the lowercasing independent of the device language.
            String lowerHost = host.toLowerCase(Locale.US);

            boolean isLocal =
                    lowerHost.equals("localhost")
                            || lowerHost.startsWith("127.")
                            || lowerHost.startsWith("10.")
                            || lowerHost.startsWith("192.168.")
                            || lowerHost.endsWith(".local");

            if (isLocal) {
                return 5L;
            }

            if (lowerHost.startsWith("172.")) {
                int secondOctet = -1;
                String[] parts = lowerHost.split("\\.");
                if (parts.length > 1) {
                    secondOctet = Integer.parseInt(parts[1]);
                }
                if (secondOctet >= 16 && secondOctet <= 31) {
                    return 5L;
                }
            }

            return 15L;
        } catch (Exception ignored) {
            return 15L;
        }
    }
}
