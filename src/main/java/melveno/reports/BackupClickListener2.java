/*
 * Routes a tap on the backup screen. Restricted users without the matching right get a denial
 * dialog. Sync-to-PC mode and system code 12 each need a network connection before showing an
 * admin login, and all other setups open the backup list.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

public final class BackupClickListener2
        implements View.OnClickListener {
    public BackupClickListener2(Backupmain activity) {
        this.activity = activity;
    }


    public final Backupmain activity;

    @Override
    public void onClick(View view) {
        Backupmain activity = this.activity;
        String errMsg = null;
        String txt23 = null;
        boolean isUser = MPOSStatic.isuser;
        // Character 21 of userrightsx is the right checked here; "0" denies, and the string must
        // have at least 22 characters.
        if (isUser && MPOSStatic.userrightsx.substring(21, 22).equals("0")) {
            txt23 = activity.getResources().getString(R.string.txt23);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(txt23);
            builder.setNeutralButton("OK", null);
            builder.create().show();

            return;
        }

        // This is checked before the system code, so sync-to-PC mode always takes the admin login
        // path whatever sysccode holds.
        if (MPOSStatic.issynctopc) {
            if (Backupmain.isNetworkConnected(activity)) {
                Backupmain.showAdminLogin(activity);
            } else {
                errMsg = "لا يوجد اتصال بالإنترنت";
                Toast.makeText(activity, errMsg, Toast.LENGTH_LONG).show();
            }
            return;
        }

        if (MPOSStatic.sysccode.trim().equals("12")) {
            if (Backupmain.isNetworkConnected(activity)) {
                Backupmain.showAdminRestoreLogin(activity);
            } else {
                // Without a connection only a no-internet toast is shown and no login opens.
                errMsg = "لا يوجد اتصال بالإنترنت";
                Toast.makeText(activity, errMsg, Toast.LENGTH_LONG).show();
            }
            return;
        } else {
            Intent intent = new Intent(activity.getApplicationContext(), backuplist.class);
            intent.putExtra("backtype", "1");
            // CLEAR_TOP reuses an existing backuplist on the back stack instead of stacking
            // another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);

            return;
        }
    }

}
