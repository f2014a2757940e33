/*
 * Volley callback that receives the plain string body of a key-check request.
 */
package melveno.reports;

import com.android.volley.Response;

public final class KeyCheckListener implements Response.Listener<String> {
    
    @Override public void onResponse(String response) {
        response.contains("MPOSKEY0");
        response.contains("MPOSOK");
    }
    
}
