/*
 * Reacts to a server text reply for the linking setting: a reply containing SU opens the SUtaxlink
 * screen, any other reply shows a not-allowed toast, and the progress dialog is dismissed either
 * way.
 */
package melveno.reports;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;

public final class SysSettingResponseListener implements Response.Listener {
    public final syssetting settings;
    public final Context context;

    private void handleResponse(
        syssetting settings,Context context,String response)
    {
        String saleshost1 = response;
        int x = saleshost1.length();
        // Replies under five characters dismiss the dialog here as well; each dismiss sits in a
        // catch-all, so a missing or already closed dialog throws nothing out.
        if (x < 5) {
            try {
                settings.pd.dismiss();
            } catch (Exception e) {

            }
        }
        if (saleshost1.contains("SU")) {
            Intent in;
            in = new Intent(settings, SUtaxlink.class);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            settings.startActivity(in);
            try {
                settings.pd.dismiss();
            } catch (Exception e) {
            }

        } else {
            Toast.makeText(context, "غير مسموح لهذا التفعيل الربط ", Toast.LENGTH_LONG).show();
            try {
                settings.pd.dismiss();
            } catch (Exception e) {

            }
        }
        // This check runs after the SU branch, so a reply with MPOSPCCON0 and no SU shows the
        // toast twice.
        if (saleshost1.contains("MPOSPCCON0")) {
            Toast.makeText(context, "غير مسموح لهذا التفعيل الربط ", Toast.LENGTH_LONG).show();
            try {
                settings.pd.dismiss();
            } catch (Exception e) {

            }
        }
    }

    public SysSettingResponseListener(syssetting settings,Context context){
        super();
        this.settings = settings;
        this.context=context;
    }

    @Override
    public final void onResponse(Object p) {
        // A reply that is not a String fails here with ClassCastException.
        handleResponse(settings,context,
            java.lang.String.class.cast(p));
    }
}
