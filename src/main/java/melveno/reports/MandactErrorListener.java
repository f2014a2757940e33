/*
 * Volley error callback for mandact. It only closes the screen's progress dialog; the error is
 * neither shown nor rethrown.
 */
package melveno.reports;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class MandactErrorListener implements Response.ErrorListener {
   public final mandact activity;

   public MandactErrorListener(mandact activity) {
      this.activity = activity;
   }

   @Override
   public final void onErrorResponse(VolleyError error) {
      // fillInStackTrace only records the current stack on the error object; nothing reads it
      // here.
      error.fillInStackTrace();

      try {
         this.activity.progressDialog.dismiss();
      } catch (Exception e) {
      }

   }
}
