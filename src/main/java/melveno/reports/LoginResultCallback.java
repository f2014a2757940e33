/*
 * Receives the outcome of the online login started by the login screen. On success it saves the
 * link credentials if the user name or password hash differs from the stored ones. It then marks
 * the session as logged in and synced to PC, writes a syslog entry and returns the user name with
 * result code 1987. Finally it finishes the login screen and opens SyncProductsActivity with the
 * token and user name. On error it stops loading and shows the message. Both paths return early if
 * the activity is no longer alive.
 */
package melveno.reports;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

public final class LoginResultCallback implements synctopc.LoginCallback {
    public final String username;
    public final String password;
    public final login login;

    public LoginResultCallback(login login, String username, String password) {
        this.login = login;
        this.username = username;
        this.password = password;
    }

    @Override
    public final void onSuccess(String tokens) {
        final login owner = this.login;
        final String username = this.username;
        final String password = this.password;
        if (!owner.isActivityAlive()) return;

        try {
            // Hashing the typed password and comparing it with the stored hash means credentials
            // are rewritten only when they changed. A failure here is only logged, and the login
            // still proceeds.
            if (!username.equals(owner.savedUser)
                    || !passhash.hashPassword(password).equals(owner.savedPassHash)) {
                melveno.reports.login.saveCredentials(owner, username, password);
            }
        } catch (Exception ex) {
            Log.e("MPOSLogin", "saveLastLogin", ex);
        }
        owner.setLoading(false);
        MPOSStatic.logged = true;
        MPOSStatic.issynctopc = true;
        MPOSStatic.username = username;
        owner.dbHelper.execSQLsyslog(owner, 1317, "loginnet" , "", "",  SysCalender.curdate(), MPOSStatic.username, " دخول معا انترنت");
        Intent intent = new Intent(owner, SyncProductsActivity.class);
        intent.putExtra("token", MPOSStatic.tokens);
        intent.putExtra("userName", MPOSStatic.username);
        Intent resultIntent1 = new Intent();
        resultIntent1.putExtra("username", username);
        // The result is set before finish() so the calling screen receives the user name.
        owner.setResult(1987, resultIntent1);
        owner.finish();
        owner.startActivity(intent);

    }

    @Override
    public final void onError(String errmsg) {
        final login owner = this.login;

        if (!owner.isActivityAlive()) return;

        owner.setLoading(false);
        // A null error message is shown as empty text.
        Toasty.error(owner, errmsg != null ? errmsg : "", Toast.LENGTH_LONG, true).show();

    }

}
