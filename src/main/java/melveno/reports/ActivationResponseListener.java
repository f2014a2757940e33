/*
 * Turns the string body of a Volley reply into an activation outcome by checking it for three
 * markers. The checks are independent, so a body holding more than one marker runs more than one
 * branch. The key and pending branches only show a toast (unless quiet) and dismiss the progress
 * dialog. The OK branch either lets AyaAct.applyOk finish activation and reopens the main screen,
 * or stores an encrypted value, sets MPOSStatic.optx, deletes a file, logs a backup row and closes
 * the whole task.
 */
package melveno.reports;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.android.volley.Response;

import java.io.File;

/**
 * Handles the server's reply to a device activation request. The server
 * returns three response shapes:
 *   - "MPOSKEY0"  → device not added on the server or already stopped
 *   - "MPOSPEND"  → activation request pending review
 *   - "MPOSOK"    → approved → activation is applied
 *
 * Captured fields (final via constructor):
 *   activity — for fairact's progressDialog + dbValueReader + tools + startActivity
 *   context  — for Intent + Toast
 *   quiet    — suppresses the MPOSKEY0 / MPOSPEND messages
 */
public final class ActivationResponseListener implements Response.Listener {

    public final fairact activity;
    public final Context context;
    public final boolean quiet;

    public ActivationResponseListener(fairact activity, Context context, boolean quiet) {
        this.activity = activity;
        this.context = context;
        this.quiet = quiet;
    }

    @Override
    public final void onResponse(Object response) {
        // The cast assumes the request delivers a String; any other response type throws
        // ClassCastException here.
        String symdata = (String) response;

        // contains, not equals, so a marker counts wherever it appears in the body.
        if (symdata.contains("MPOSKEY0")) {
            if (!quiet) {
                Toast.makeText(context, "غير مضاف هذا الجهاز في السرفر أو سبق ايقافه",
                        Toast.LENGTH_SHORT).show();
            }
            // Any exception from dismiss, such as a null or already-closed dialog, is caught so
            // the handler keeps running.
            try {activity.progressDialog.dismiss();} catch (Exception e) {
                e.printStackTrace();}
        }

        if (symdata.contains("MPOSPEND")) {
            if (!quiet) {
                Toast.makeText(context,
                        "طلبك قيد المراجعة، هيتم التفعيل بعد الموافقة",
                        Toast.LENGTH_SHORT).show();
            }
            try {activity.progressDialog.dismiss();} catch (Exception e) {}
        }

        if (symdata.contains("MPOSOK")) {
            if (AyaAct.applyOk(context)) {
                Toast.makeText(context, "تم التفعيل",
                        Toast.LENGTH_SHORT).show();
                try {activity.progressDialog.dismiss();} catch (Exception e) {}
                // CLEAR_TOP removes activities above an existing MPOSMainActivity, and finish then
                // drops this screen as well.
                Intent intentActivityGP = new Intent(context,
                        MPOSMainActivity.class);
                intentActivityGP.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intentActivityGP);
                activity.finish();
            } else {
                try {

                    // The key and the value are both encrypted with the same key string, built
                    // from classa1() and the trimmed classb1().
                    activity.dbValueReader.sqadd(activity.getApplicationContext(), AESHelper.encrypt(MPOSStatic.fkv, classa.classa1() + dclassb.classb1().trim()), AESHelper.encrypt("A", classa.classa1() + dclassb.classb1().trim()));

                    MPOSStatic.optx = true;
                    // The file sits at the root of external storage and is deleted only if it
                    // exists.
                    File file = new File(Environment.getExternalStorageDirectory().toString(), csw12.gcsw12());
                    if (file.exists()) {
                        file.delete();
                    }
                    // The SQL is built by string concatenation, with today's date from SysCalender
                    // and backup type 6.
                    String sql = "INSERT INTO tbl_backup_mst ( " +
                            "bdate,backuptype     ) VALUES ( " +
                            "     '" + SysCalender.curdate() + "',6  )";
                    activity.tools.execSQL(activity.getApplicationContext(), sql);

                    Toast.makeText(context, "تم التفعيل",
                            Toast.LENGTH_SHORT).show();
                    try {activity.progressDialog.dismiss();} catch (Exception e) {}
                    activity.finish();
                    // finishAffinity closes every activity in the task, so no new screen opens on
                    // this path.
                    activity.finishAffinity();
                } catch (Exception e) {
                    Toast.makeText(context, " خطاء في التفعيل التفعيل " + e.getMessage(),
                            Toast.LENGTH_SHORT).show();
                    try {activity.progressDialog.dismiss();} catch (Exception e1) {}
                }
            }
        }
    }
}
