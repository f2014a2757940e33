/*
 * Builds and queues four Volley requests, each tied to the device's ANDROID_ID after cus_chk.cus_k
 * and hyphen removal. Every method creates a request subclass with its own success and error
 * listeners, stores it in the shared request field, sets a 5000 ms default retry policy and hands
 * it to the MySingleton queue. Results therefore arrive later, through the listeners, after the
 * method has returned. getk first fills the static MPOSStatic key fields from stored values or the
 * device id, so those fields are set before its request is queued.
 */
package melveno.reports;

import android.content.Context;
import android.provider.Settings;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;

public class microfire {
	/**
	 * Holds whichever request was built last; each method overwrites it, so only the most recent
	 * call's request is reachable here.
	 */
	public StringRequest request;

	/**
	 * Helpers are created once per instance; the request classes receive this object and can reach
	 * them through these public fields.
	 */
	public final sqchk checker = new sqchk();
	public final mpostools utils = new mpostools();
	public final get_length lengthHelper = new get_length();

	/**
	 * Queues a PostParamsStringRequest whose result goes to ExpiryResponseListener, with errors
	 * going to VolleyErrorListener2.
	 */
	public void geted(final Context baseContext, String message,final boolean visible) {

		// Device Id
		String android_id2 = Settings.Secure.getString(baseContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Hyphens are stripped from whatever cus_k returns, so a result such as ab-12 is sent as
		// ab12.
		final String android_id = cus_chk.cus_k(android_id2).replace("-", "");

		final StringRequest request = new PostParamsStringRequest(microfire.this, message,
				new ExpiryResponseListener(this, baseContext),
				new VolleyErrorListener2(), android_id);
		this.request = request;

		// Replaced right away by the default policy below
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 30000, 0f));

		// Volley's default policy here means a 5000 ms first timeout and DEFAULT_MAX_RETRIES
		// retries, which is one. Each retry's timeout grows by the backoff multiplier, so the
		// single retry waits 10000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		// The method returns at once; the listener runs when the response or the final error
		// arrives.
		MySingleton.getInstance(baseContext).addToRequestQueue(request);

	}

	/**
	 * Same flow as geted, but with ParamsStringRequest5 and ActivationResponseListener2.
	 */
	public void getedr(final Context baseContext, String message,final boolean visible) {

		// Device Id
		String android_id2 = Settings.Secure.getString(baseContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		final String android_id = cus_chk.cus_k(android_id2).replace("-", "");

		StringRequest request2 = new ParamsStringRequest5(microfire.this, message,
				new ActivationResponseListener2(this, baseContext),
				new VolleyErrorListener6(), android_id);
		this.request = request2;

		// Replaced right away by the default policy below
		request2.setRetryPolicy(new DefaultRetryPolicy(30000, 30000, 0f));

		request2.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		MySingleton.getInstance(baseContext).addToRequestQueue(request2);
	}

	/**
	 * Same flow again; success goes to SyncStatusListener and failures to ErrorToastListener, both
	 * built only from the context.
	 */
	public void getsync(final Context baseContext, String message,final boolean visible) {

		// Device Id
		String android_id2 = Settings.Secure.getString(baseContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		final String android_id = cus_chk.cus_k(android_id2).replace("-", "");

		StringRequest request2 = new ParamsStringRequest(microfire.this, message,
				// Success
				new SyncStatusListener(baseContext),
				// error
				new ErrorToastListener(baseContext),
				android_id);

		this.request = request2;

		// Replaced right away by the default policy below
		request2.setRetryPolicy(new DefaultRetryPolicy(30000, 30000, 0f));

		request2.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		MySingleton.getInstance(baseContext).addToRequestQueue(request2);
	}

	/**
	 * Before queuing, fills the three static keys in MPOSStatic so that later readers see them;
	 * visible is forwarded to LicenseResponseListener.
	 */
	public void getk(final Context baseContext, String message,final boolean visible) {
		final mpostools tools = utils;

		// Device Id
		String android_id2 = Settings.Secure.getString(baseContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		final String deviceId = cus_chk.cus_k(android_id2).replace("-", "");

		// Load the stored keys, falling back to the device id
		try {
			// A key is reloaded from storage when it is shorter than 5 characters; a null key
			// makes length() throw, and the catch reloads it too. For example, an empty sysmc has
			// length 0 and is loaded through returnvalue with the g34 key.
			if (MPOSStatic.sysmc.length() < 5) {
				MPOSStatic.sysmc = tools.returnvalue(baseContext, g34.g34());
			}
		} catch (Exception e) {
			MPOSStatic.sysmc = tools.returnvalue(baseContext, g34.g34());
		}

		{
			try {
				// This is the second chance for sysmc: if storage gave back fewer than 5
				// characters or null, the device id is used instead, so a stored abc becomes the
				// device id.
				if (MPOSStatic.sysmc.length() < 5)
					MPOSStatic.sysmc = deviceId;
			} catch (Exception e) {
				MPOSStatic.sysmc = deviceId;
			}
		}
		{
			try {
				// fkv gets only the stored value, with no device-id fallback, so it may stay short
				// or null.
				if (MPOSStatic.fkv.length() < 5)
					MPOSStatic.fkv = tools.returnvalue(baseContext, f343.f343());
			} catch (Exception e) {
				MPOSStatic.fkv = tools.returnvalue(baseContext, f343.f343());
			}
		}
		{
			try {
				// fk is loaded the same way, from the g344 key.
				if (MPOSStatic.fk.length() < 5) {
					MPOSStatic.fk = tools.returnvalue(baseContext, g34.g344());
				}
			} catch (Exception e) {
				MPOSStatic.fk = tools.returnvalue(baseContext, g34.g344());
			}
		}

		{
			String fk = MPOSStatic.fk;
			// Any non-null fk is replaced by the device id here, so the value just loaded for fk
			// does not outlast this block.
			if (fk != null)
				MPOSStatic.fk = deviceId;
			else if (fk.equals(deviceId))
				MPOSStatic.fk = deviceId;
		}

		// Volley Callback
		StringRequest request2 = new ParamsStringRequest3(microfire.this, message,
				// Success
				new LicenseResponseListener(this, baseContext, visible),
				// error
				new IgnoreErrorListener(),
				deviceId);
		this.request = request2;

		// Replaced right away by the default policy below
		request2.setRetryPolicy(new DefaultRetryPolicy(30000, 30000, 0f));
		request2.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		MySingleton.getInstance(baseContext).addToRequestQueue(request2);
	}
}
