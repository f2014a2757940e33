/*
 * Reads a settings-check response from Volley and always dismisses the activity's progress dialog.
 * A response containing "JD" opens JDtaxlink as a new task, and any other response shows a toast.
 * A response that also contains "MPOSPCCON0" shows that same toast a second time.
 */
package melveno.reports;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;

public final class SettingsResponseListener implements Response.Listener {
	public final syssetting settingsActivity;
	public final Context context;

	public SettingsResponseListener(syssetting settingsActivity, Context context) {
		this.settingsActivity = settingsActivity;
		this.context = context;
	}

	@Override
	public final void onResponse(Object o) {
		String response = (String) o;
		// A response under 5 characters dismisses the dialog early. Each dismissal has its own
		// try, so a failure there, such as dismissing again, does not stop the steps that follow.
		if (response.length() < 5) {
			try {
				this.settingsActivity.pd.dismiss();
			} catch (Exception ignored) {
			}
		}
		if (response.contains("JD")) {
			Intent intent = new Intent(this.settingsActivity, JDtaxlink.class);
			intent.addFlags(67108864);
			intent.addFlags(268435456);
			this.settingsActivity.startActivity(intent);
			try {
				this.settingsActivity.pd.dismiss();
			} catch (Exception ignored) {
			}
		} else {
			Toast.makeText(this.context, "غير مسموح لهذا التفعيل الربط ", Toast.LENGTH_LONG).show();
			try {
				this.settingsActivity.pd.dismiss();
			} catch (Exception ignored) {
			}
		}
		if (response.contains("MPOSPCCON0")) {
			Toast.makeText(this.context, "غير مسموح لهذا التفعيل الربط ", Toast.LENGTH_LONG).show();
			try {
				this.settingsActivity.pd.dismiss();
			} catch (Exception ignored) {
			}
		}
	}

}
