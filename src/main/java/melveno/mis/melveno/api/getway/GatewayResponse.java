/*
 * Callback types of the gateway requests: a listener for the answer and one for the error, each
 * typed to what it receives.
 */
package melveno.mis.melveno.api.getway;

public final class GatewayResponse {
    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener<T> {
        void onErrorResponse(T error);
    }
}
