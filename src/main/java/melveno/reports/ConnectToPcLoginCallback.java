/*
 * Handles the result of a PC sync login. On success it replaces the single stored sync setting
 * with the server address, the username and the hashed password, then confirms with a toast. On
 * failure it shows the error. Both paths hide the progress overlay first.
 */
package melveno.reports;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;

import es.dmoral.toasty.Toasty;

public final class ConnectToPcLoginCallback implements synctopc.LoginCallback {
    public final activityconecttopc activity;
    public final FrameLayout progressLayout;
    public final TextInputEditText serverIpInput;
    public final TextInputEditText usernameInput;
    public final TextInputEditText passwordInput;

    public ConnectToPcLoginCallback(activityconecttopc activity, FrameLayout progressLayout, TextInputEditText serverIpInput, TextInputEditText usernameInput, TextInputEditText passwordInput) {
        this.activity = activity;
        this.progressLayout = progressLayout;
        this.serverIpInput = serverIpInput;
        this.usernameInput = usernameInput;
        this.passwordInput = passwordInput;
    }

    @Override
    public final void onSuccess(String response) {
        progressLayout.setVisibility(View.GONE);
        // single quotes doubled so the values stay inside their SQL literals
        String myusername = usernameInput.getText().toString().trim().replace("'", "''");
        String serverip = serverIpInput.getText().toString().trim().replace("'", "''");
        String pass = passwordInput.getText().toString().trim();
        // Only the hash is stored, never the typed password. The quote doubling above is applied
        // to the address and username, not to the password.
        String hashPass = passhash.hashPassword(pass);
        // Every row is deleted first, so the table keeps one row with id '1'. The insert runs only
        // if the delete succeeded, and the saved toast appears only if the insert also succeeded.
        boolean ss = activity.GT.execSQL(activity.getApplicationContext(), "delete  from  tbl_synctopc_mst ");
        if (ss) {
            ss = activity.GT.execSQL(activity.getApplicationContext(), "INSERT INTO tbl_synctopc_mst (id,serverip,pusername,ppassword)VALUES ('1','" + serverip + "','" + myusername + "','" + hashPass + "')");
            if (ss) {
                Toast.makeText(activity.getApplicationContext(), R.string.txtsaved, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onError(String error) {
        progressLayout.setVisibility(View.GONE);
        // The server's error text is shown as a Toasty error toast with its icon.
        Toasty.error(activity, error, Toast.LENGTH_SHORT, true).show();
    }
}
