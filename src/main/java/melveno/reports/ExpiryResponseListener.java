/*
 * Handles a server reply about expiry for microfire. A reply containing X needs no further work;
 * otherwise the trimmed number goes to owner.checker.edadd and AyaLim.stamp follows.
 * MPOSStatic.expdchk is set to true on every branch, including a parse failure.
 */
package melveno.reports;

import android.content.Context;

import com.android.volley.Response;

public final class ExpiryResponseListener implements Response.Listener<String> {

    public final microfire owner;
    public final Context context;

    public ExpiryResponseListener(microfire owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onResponse(String value) {
        if (value.contains("X")) {
            MPOSStatic.expdchk = true;
        } else {
            try {
                // A trailing newline or spaces are trimmed first; text such as 12a throws and goes
                // to the catch, skipping edadd and stamp.
                int code = Integer.parseInt(value.trim());
                owner.checker.edadd(context, code);
                AyaLim.stamp(context);
                MPOSStatic.expdchk = true;
            } catch (Exception e) {
                MPOSStatic.expdchk = true;
            }
        }
    }
}
