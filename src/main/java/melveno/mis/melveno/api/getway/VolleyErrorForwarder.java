/*
 * Forwards every Volley error, unchanged, to a gateway error listener, so gateway callers receive
 * request failures without implementing Volley's interface themselves.
 */
package melveno.mis.melveno.api.getway;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class VolleyErrorForwarder implements Response.ErrorListener {
    public final GatewayResponse.ErrorListener delegate;

    public VolleyErrorForwarder(GatewayResponse.ErrorListener errorListener) {
        this.delegate = errorListener;
    }

    @Override // com.android.volley.Response.ErrorListener
    public final void onErrorResponse(VolleyError volleyError) {
        this.delegate.onErrorResponse(volleyError);
    }
}
