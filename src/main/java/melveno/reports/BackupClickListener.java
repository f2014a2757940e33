/*
 * Handles a click on the backup control of Backupmain. A logged-in user whose rights string has
 * '0' at index 21 only gets an alert. Otherwise the route depends on shared MPOSStatic flags. With
 * issynctopc set, or with sysccode equal to "12", a network check guards a Backupmain login
 * prompt: admin login in the first case, admin restore login in the second. In every other case
 * Backuptodrive starts directly with the extra backgdtype "2".
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

public final class BackupClickListener implements View.OnClickListener{

    public final Backupmain activity;

    public BackupClickListener(Backupmain activity) {
        this.activity=activity;
    }

    @Override
    public final void onClick(View arg0) {

        // The rights check runs only when MPOSStatic.isuser is true, and substring(21,22) needs
        // userrightsx to hold at least 22 characters.
        if (MPOSStatic.isuser) {
            if ( MPOSStatic.userrightsx.substring(21,22).equals("0")) {
                String message = activity.getResources().getString(R.string.txt23);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(message);
                builder.setNeutralButton("OK", null);
                builder.create().show();
                return;
            }
        }
        // issynctopc is tested first, so when it is set the sysccode value is never consulted.
        if (MPOSStatic.issynctopc) {

            if (Backupmain.isNetworkConnected(activity)) {

                Backupmain.showAdminLogin(activity);
            } else {
                Toast.makeText(activity, "لا يوجد اتصال بالإنترنت", Toast.LENGTH_LONG).show();

            }

        } else {

            // sysccode is trimmed first, so a value such as " 12 " still takes the restore-login
            // path.
            if (MPOSStatic.sysccode.trim().equals("12")) {
                if (Backupmain.isNetworkConnected(activity)) {

                    Backupmain.showAdminRestoreLogin(activity);


                } else {
                    Toast.makeText(activity, "لا يوجد اتصال بالإنترنت", Toast.LENGTH_LONG).show();
                }


            } else {
                // Backuptodrive is started from the application context, and the extra "2" under
                // backgdtype is the only input this path passes to it.
                Intent intent = new Intent(activity.getApplicationContext(), Backuptodrive.class);
                intent.putExtra("backgdtype", "2");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }




        }

    }
}
