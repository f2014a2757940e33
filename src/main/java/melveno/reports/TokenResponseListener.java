/*
 * Volley listener that saves the "token" value from a JSON reply into the static
 * synctopc2.jwtToken and then calls the waiting callback. The token is stored first so onSuccess
 * can use it. A reply without "token" is only logged, and onSuccess is not called.
 */
package melveno.reports;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenResponseListener implements Response.Listener {
   public final synctopc2.VolleyCallBack callback;

   public TokenResponseListener(synctopc2.VolleyCallBack callback) {
      this.callback = callback;
   }

   @Override
   public final void onResponse(Object response) {
      JSONObject json = (JSONObject)response;

      try {
         synctopc2.jwtToken = json.getString("token");
         this.callback.onSuccess();
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }
}
