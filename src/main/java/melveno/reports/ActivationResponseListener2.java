/*
 * Volley success handler for activation renewal. The trimmed body is parsed as a day count, passed
 * to activity.checker.edadd, stamped through AyaLim and turned into MPOSStatic flags.
 */
package melveno.reports;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;

/**
 * Handles the activation renewal response: the body is the number of granted
 * days, which is stored and reported to the user.
 */
public final class ActivationResponseListener2 implements Response.Listener<String> {
    public final microfire activity;
    public final Context context;

    public ActivationResponseListener2(microfire activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onResponse(String response) {
        Context context = this.context;
        try {
            int daye = Integer.parseInt(response.trim());
            activity.checker.edadd(context, daye);
            AyaLim.stamp(context);
            MPOSStatic.expdchk = true;
            // A count above 5 clears isexpday with a success toast, and a count below 2 sets it
            // with a failure toast. Counts from 2 to 5 are stored but leave isexpday unchanged and
            // show nothing.
            if (daye > 5) {
                MPOSStatic.isexpday = false;
                Toast.makeText(context, "تم تجديد التفعيل بنجاح", Toast.LENGTH_SHORT).show();
            }
            if (daye < 2) {
                MPOSStatic.isexpday = true;
                Toast.makeText(context, "فشل تجديد التفعيل ", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            // A non-numeric body still marks the check as done and clears isexpday.
            MPOSStatic.expdchk = true;
            MPOSStatic.isexpday = false;
        }
    }
}
