/*
 * Handles the result of a login attempt made through synctopc: on success it opens Backuptodrive
 * with the extra "backgdtype" set to "2" and closes the calling Backupmain, and on error it shows
 * the message as an error toast.
 */
package melveno.reports;

import android.content.Intent;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

public final class BackupLoginCallback implements synctopc.LoginCallback {
    public final Backupmain activity;

    public BackupLoginCallback(Backupmain activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String mytoken) {
        Backupmain login = this.activity;
        try {
            Intent intent = new Intent(login.getApplicationContext(), Backuptodrive.class);
            intent.putExtra("backgdtype", "2");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            login.startActivity(intent);
            // Finishing right after startActivity removes the login screen from the back stack.
            login.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(String errorMessage) {
        Toasty.error(this.activity, errorMessage, Toast.LENGTH_SHORT, true).show();
    }
}
