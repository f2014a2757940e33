/*
 * Answer to sysdef's device check (ParamsStringRequest2): closes the progress dialog and tells
 * the user what the server said. The licence state is left as it is.
 */
package melveno.reports;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;

public final class SyncResponseListener implements Response.Listener<String> {
    public final sysdef activity;
    public final Context context;

    public SyncResponseListener(sysdef activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onResponse(String reply) {
        try {
            activity.progressDialog.dismiss();
        } catch (Exception e) {
        }
        if (reply.contains("MPOSKEY0")) {
            Toast.makeText(context, context.getResources().getString(R.string.mposlist20), Toast.LENGTH_LONG).show();
        } else if (reply.contains("MPOSPEND")) {
            Toast.makeText(context, "طلبك قيد المراجعة، هيتم التفعيل بعد الموافقة", Toast.LENGTH_LONG).show();
        } else if (reply.contains("MPOSOK")) {
            Toast.makeText(context, context.getResources().getString(R.string.mposlist24), Toast.LENGTH_LONG).show();
        }
    }
}
