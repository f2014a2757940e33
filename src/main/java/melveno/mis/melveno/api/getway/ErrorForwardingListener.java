/*
 * Lets a gateway error listener serve as Volley's ErrorListener by passing each VolleyError
 * straight through, so no error detail is lost or rewrapped on the way to the gateway caller.
 */
package melveno.mis.melveno.api.getway;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorForwardingListener implements Response.ErrorListener {
    public final GatewayResponse.ErrorListener delegate;

    public ErrorForwardingListener(GatewayResponse.ErrorListener errorListener) {
        this.delegate = errorListener;
    }

    @Override // com.android.volley.Response.ErrorListener
    public final void onErrorResponse(VolleyError volleyError) {
        this.delegate.onErrorResponse(volleyError);
    }
}
