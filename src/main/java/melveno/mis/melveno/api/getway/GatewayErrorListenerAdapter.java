/*
 * Adapts a gateway error listener to Volley's ErrorListener, handing each VolleyError over
 * unchanged, so callers of the gateway see the original failure, including its cause.
 */
package melveno.mis.melveno.api.getway;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class GatewayErrorListenerAdapter implements Response.ErrorListener {
    public final GatewayResponse.ErrorListener delegate;

    public GatewayErrorListenerAdapter(GatewayResponse.ErrorListener errorListener) {
        this.delegate = errorListener;
    }

    @Override // com.android.volley.Response.ErrorListener
    public final void onErrorResponse(VolleyError volleyError) {
        this.delegate.onErrorResponse(volleyError);
    }
}
