/*
 * Relays Drive sign-in callbacks to DriveLoginActivity. Both outcomes post a DriveLoginResultTask
 * to the activity's handler, so the result is handled on that handler's thread rather than the one
 * that delivered the callback.
 */
package app.backup.listeners;

import melveno.mis.melveno.backup.drive.DriveAuthManager;
import melveno.mis.melveno.backup.ui.DriveLoginActivity;

public final class DriveAuthListener implements DriveAuthManager.AuthCallback {
    public final DriveLoginActivity loginActivity;

    public DriveAuthListener(DriveLoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public final void onSuccess(String accountName, String fmt) {
        // The flag 1 marks success and carries fmt; onFailure uses 0 with the error text.
        loginActivity.handler.post(new DriveLoginResultTask(this, fmt, 1));
    }

    @Override
    public final void onFailure(String err) {
        loginActivity.handler.post(new DriveLoginResultTask(this, err, 0));
    }
}
