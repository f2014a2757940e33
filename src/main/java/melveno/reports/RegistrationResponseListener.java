/*
 * Handles the server's string reply to a registration request made from MPOSREG. The reply is
 * checked for marker substrings in a fixed order. MPOSKEY0 shows a message. MPOSKEYEM records
 * registration in the local database and opens MPOSMainActivity. MPOSOK sends a follow-up
 * RegistrationRequest3 through the shared Volley queue. Anything else is shown verbatim. The
 * activity's progress dialog is dismissed on every path except MPOSOK, where it stays up for the
 * follow-up request.
 */
package melveno.reports;

import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;

public final class RegistrationResponseListener implements Response.Listener {
    public final MPOSREG activity;

    public RegistrationResponseListener(MPOSREG activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        // A reply holding several markers takes the first branch it matches, in the order checked
        // here.
        String reply = (String) response;
        MPOSREG activity = this.activity;
        if (reply.contains("MPOSKEY0")) {
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.mposlist20), 1).show();
            activity.progressDialog.dismiss();
        } else {
            String decrypted = "";
            if (reply.contains("MPOSKEYEM")) {
                Context applicationContext = activity.getApplicationContext();
                aupdate updater = activity.updater;
                Toast.makeText(applicationContext, activity.getResources().getString(R.string.mposlist21), 1).show();
                try {
                    mpostools tools = activity.tools;
                    // With notrec set, the row is deleted and reinserted through SQL built by
                    // aupdate; otherwise existing tbl_react_mst rows are updated to R with sysmc.
                    if (MPOSStatic.notrec) {
                        // Dashes are stripped from both keys before they are stored.
                        String customerKey = cus_chk.cus_k(udata.id(activity)).replace("-", "");
                        String deleteSql = updater.upreactdel();
                        tools.execSQL(activity.getApplicationContext(), deleteSql);
                        String version = activity.R_10.gv(activity.getApplicationContext());
                        String insertSql = updater.upreact(MPOSStatic.fk.replace("-", ""), customerKey, "R", version);
                        tools.execSQL(activity.getApplicationContext(), insertSql);
                    } else {
                        String updateSql = "UPDATE tbl_react_mst set yqstat = 'R',reactm = '" + MPOSStatic.sysmc + "'";
                        tools.execSQL(activity.getApplicationContext(), updateSql);
                    }
                    // Any SQLException before this point skips setting rk and opening the main
                    // screen, but the dialog is still dismissed below.
                    MPOSStatic.rk = "R";
                    Intent intent = new Intent(activity, MPOSMainActivity.class);
                    intent.addFlags(67108864);
                    activity.startActivity(intent);
                    activity.finish();
                } catch (SQLException e) {
                }
                activity.progressDialog.dismiss();
            } else {
                if (!reply.contains("MPOSOK")) {
                    activity.progressDialog.dismiss();
                    Toast.makeText(activity, "Server reply: ".concat(reply), 1).show();
                    return;
                }
                try {
                    // If decryption fails, decrypted stays empty and the request is still sent
                    // with it.
                    decrypted = AESHelper.decrypt2(MPOSStatic.prss1, "f");
                } catch (Exception e) {
                }
                (activity.regRequest = new RegistrationRequest3(activity, decrypted, new ActivationResponseListener4(activity), new VolleyErrorListener5(activity))).setRetryPolicy(new ToastRetryPolicy(activity, 3));
                // setRetryPolicy replaces the policy, so the request goes out with a 5000 ms
                // timeout, one retry and backoff multiplier 1.
                activity.regRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
                MySingleton.getInstance(activity).addToRequestQueue(activity.regRequest);
            }
        }
    }
}
