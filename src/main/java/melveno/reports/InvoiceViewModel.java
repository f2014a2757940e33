/*
 * A ViewModel exposing four operations that share one signature: a Context, a GatewayResponse
 * success listener typed to String and an error listener typed to VolleyError. As shown, the
 * bodies contain no statements, so this class itself invokes neither listener.
 */
package melveno.reports;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.android.volley.VolleyError;

import melveno.mis.melveno.api.getway.GatewayResponse;

public class InvoiceViewModel extends ViewModel {

    /**
     * The semicolon after each body is an empty member declaration and has no effect.
     */
    public void getOnboarding(Context context, GatewayResponse.Listener<String> listener, GatewayResponse.ErrorListener<VolleyError> errorListener ){};

    public void getReporting(Context context, GatewayResponse.Listener<String> listener, GatewayResponse.ErrorListener<VolleyError> errorListener ){};

    public void getClearance(Context context, GatewayResponse.Listener<String> listener, GatewayResponse.ErrorListener<VolleyError> errorListener ){};

    public void getRenewal(Context context, GatewayResponse.Listener<String> listener, GatewayResponse.ErrorListener<VolleyError> errorListener ){};


}
