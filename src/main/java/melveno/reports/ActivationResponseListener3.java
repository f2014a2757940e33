/*
 * Handles a Volley string response by checking it for three marker substrings in turn and acting
 * on each one it contains. The first marker shows a message from sdwe.sdwe4() and does not stop
 * the later checks. The pending marker shows a review notice, dismisses the activity's progress
 * dialog and returns. The OK marker runs an update built from the activity's updateChecker. If
 * that update succeeds, it may rewrite further rows, sets shared MPOSStatic fields, records a
 * backup row and restarts into sysdef.
 */
package melveno.reports;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;

public final class ActivationResponseListener3 implements Response.Listener<String> {
    public final cus2_items activity;
    public final Context context;
    public final String userName;
    public final String orderCode;

    public ActivationResponseListener3(cus2_items activity,
                                       Context context,
                                       String userName,
                                       String orderCode) {
        this.activity = activity;
        this.context = context;
        this.userName = userName;
        this.orderCode = orderCode;
    }

    @Override
    public void onResponse(String jsonvw) {
        // The user name is kept in a local because it is both appended to the update SQL and
        // stored in MPOSStatic.mya in the OK branch.
        String toActivate = userName;
        String APIKEY = "MPOSKEY0";
        // This branch has no return, so a reply containing this marker is still checked for the
        // pending and OK markers below.
        if (jsonvw.contains(APIKEY)) {
            String grt = sdwe.sdwe4();
            Toast.makeText(context, grt, Toast.LENGTH_SHORT).show();

            try {
                activity.progressDialog.dismiss();
                if (activity.counterB > 3) {
                    try {
                        java.lang.Thread.sleep(1000000);
                    } catch (InterruptedException ie) {

                    }
                    activity.counterB = 0;
                }
                activity.counterB = activity.counterB + 1;

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        String APIKEY1 = "MPOSPEND";
        // Returning here means the OK branch never runs for a reply that contains both the pending
        // and the OK markers.
        if (jsonvw.contains(APIKEY1)) {
            Toast.makeText(context, "طلبك قيد المراجعة، هيتم التفعيل بعد الموافقة", Toast.LENGTH_LONG).show();
            try {
                // A failed dismiss is ignored so the early return still happens.
                activity.progressDialog.dismiss();
            } catch (Exception ex) {
            }
            return;

        }
        String APIKEY11 = "MPOSOK";
        if (jsonvw.contains(APIKEY11)) {
            try {
                // The statement is updateChecker.upvale() followed by the user name and a closing
                // quote, so the upvale() text must end inside an open quoted value. Nothing below
                // runs unless this call returns true.
                if (activity.posTools
                        .execSQL(activity.getApplicationContext(), activity.updateChecker.upvale() + toActivate + "'")) {

                    // When the activity is loaded, the upreactdel() statement runs first and then
                    // the upreact() insert built from orderCode, ins, "x" and vcode; the results
                    // of both calls are ignored.
                    if (activity.loaded) {
                        String upsql = activity.updateChecker.upreactdel();
                        activity.posTools.execSQL(activity.getApplicationContext(), upsql);
                        upsql = activity.updateChecker.upreact(orderCode, activity.ins, "x", activity.vcode);
                        activity.posTools.execSQL(activity.getApplicationContext(), upsql);
                    }
                    MPOSStatic.mya = toActivate;
                    Intent intent = new Intent(activity.getApplicationContext(), sysdef.class);

                    MPOSStatic.sysact = true;
                    MPOSStatic.sysmc = activity.vcode;
                    MPOSStatic.rk = "R";
                    // A backup row of type 6 is recorded with today's date from
                    // SysCalender.curdate() before the restart.
                    String backupinsrt = "INSERT INTO tbl_backup_mst ( bdate,backuptype ) VALUES (  '" + SysCalender.curdate() + "',6  )";
                    activity.posTools.execSQL(activity.getApplicationContext(), backupinsrt);

                    // CLEAR_TOP together with finish() keeps this activity off the back stack once
                    // sysdef opens with statusdef "0".
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("statusdef", "0");
                    activity.startActivity(intent);
                    activity.finish();
                }
            } catch (Exception ex) {

            }
        }
    }
}
