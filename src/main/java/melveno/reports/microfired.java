/*
 * Queues two Volley requests: a version check to a given url, and a key request that posts device
 * and key parameters. Both follow the same steps as microfire: build the request, keep it in the
 * shared request field, set a 5000 ms default retry policy and add it to the MySingleton queue.
 * getk also prepares the MPOSStatic keys first. DeviceParamsRequest then reads MPOSStatic.fk and
 * this object's lengthChecker when it builds its form body.
 */
package melveno.reports;

import android.content.Context;
import android.provider.Settings;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;

public class microfired {
	public StringRequest request;
	public final sqchk checker = new sqchk();
	public final mpostools utils = new mpostools();
	public final get_length lengthChecker = new get_length();

	/**
	 * Sends to url with no device parameters; the result goes to VersionCheckListener and errors
	 * go to VolleyErrorListener4.
	 */
	public void getav(final Context context, String url, final boolean flag) {

// Volley Callback
		StringRequest req = new MicrofiredStringRequest(
				microfired.this,
				url,
				new VersionCheckListener(),new VolleyErrorListener4());
			request = req;
	// Replaced right away by the default policy below
		req.setRetryPolicy(new DefaultRetryPolicy(30000, 30000, 0f));
		req.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	MySingleton.getInstance(context).addToRequestQueue(req); } public void getk(final Context baseContext,
	String message, final boolean visible) {
		final mpostools tools = utils;

		// Device Id
		String deviceId = Settings.Secure.getString(baseContext.getContentResolver(), Settings.Secure.ANDROID_ID);

		String deviceJX = cus_chk.cus_k(deviceId).replace("-", "");

		// Load the stored keys, falling back to the device id
		try {
			// Key loading matches microfire.getk: the stored value is used when the key is shorter
			// than 5 characters or null, then the device id is used for sysmc.
			if (MPOSStatic.sysmc.length() < 5)
				MPOSStatic.sysmc = tools.returnvalue(baseContext, g34.g34());
		} catch (Exception e) {
			MPOSStatic.sysmc = tools.returnvalue(baseContext, g34.g34());
		}

		try {
			if (MPOSStatic.sysmc.length() < 5)
				MPOSStatic.sysmc = deviceJX;
		} catch (Exception e) {
			MPOSStatic.sysmc = deviceJX;
		}

		try {
			if (MPOSStatic.fkv.length() < 5)
				MPOSStatic.fkv = tools.returnvalue(baseContext, f343.f343());
		} catch (Exception e) {
			MPOSStatic.fkv = tools.returnvalue(baseContext, f343.f343());
		}

		try {
			if (MPOSStatic.fk.length() < 5)
				MPOSStatic.fk = tools.returnvalue(baseContext, g34.g344());
		} catch (Exception e) {
			MPOSStatic.fk = tools.returnvalue(baseContext, g34.g344());
		}

		String fk = MPOSStatic.fk;
		// Non-null fk becomes the device id, so DeviceParamsRequest ends up posting deviceJX under
		// both of its fk keys.
		if (fk != null)
			MPOSStatic.fk = deviceJX;
		else if (fk.equals(deviceJX))
			MPOSStatic.fk = deviceJX;

		// Volley Request
		StringRequest request2 = new DeviceParamsRequest(
				microfired.this,
				message,
				new KeyResponseListener(this, baseContext, visible),
				new VolleyErrorListener3(),deviceJX);
		this.request = request2;
		// Replaced right away by the default policy below
		request2.setRetryPolicy(new DefaultRetryPolicy(30000, 30000, 0f));
		request2.setRetryPolicy(new DefaultRetryPolicy(
				5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// The response goes to KeyResponseListener along with the visible flag.
		MySingleton.getInstance(baseContext).addToRequestQueue(request2);
	}
}
