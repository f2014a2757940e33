/*
 * Volley error callback for the connect-to-PC screen. It shows the error message as a short toast
 * and closes the screen's progress dialog.
 */
package melveno.reports;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ConnectErrorListener implements Response.ErrorListener {
   public final activityconecttopc activity;
   public final Context context;

   public ConnectErrorListener(activityconecttopc activity, Context context) {
      this.activity = activity;
      this.context = context;
   }

   @Override
   public final void onErrorResponse(VolleyError error) {
      Toast.makeText(this.context, error.getMessage(), Toast.LENGTH_SHORT).show();

      try {
         // Dismissing is best effort, so an error that arrives with no dialog showing, or a dialog
         // already gone, is ignored.
         this.activity.progressDialog.dismiss();
      } catch (Exception e) {
      }

   }
}
