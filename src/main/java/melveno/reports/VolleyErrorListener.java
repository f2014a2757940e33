/*
 * Handles a failed Volley request from MPOSREGUP: it shows a long toast with the mposlist30 text
 * followed by the rewritten error message, then dismisses the activity's progress dialog.
 */
package melveno.reports;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class VolleyErrorListener implements Response.ErrorListener {
	private final MPOSREGUP activity;

	public VolleyErrorListener(MPOSREGUP mposregup) {
		this.activity = mposregup;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		MPOSREGUP mposregup = this.activity;
		// Some Volley errors (e.g. timeouts) carry no message
		String message = error.getMessage() == null ? "" : error.getMessage();
		Toast.makeText(
				mposregup.getApplicationContext(),
				mposregup.getResources().getString(R.string.mposlist30) + " "
						+ message.replace("micropos", "xxx").replace("m", "2").replace("4", "9"),
				1).show();
		error.fillInStackTrace();
		// Every error ends here, so progressDialog must already be set before the request is sent.
		mposregup.progressDialog.dismiss();
	}
}
