/* "Enter" of the admin dialog built by BackupSettingsClickListener: logs in as admin with the typed password. */
package app.backup.listeners;

import android.view.View;
import android.widget.EditText;

import melveno.mis.melveno.backup.ui.BackupSettingsActivity;
import melveno.reports.synctopc;

public final class ButtonClickListener2 implements View.OnClickListener {
    public final BackupSettingsActivity activity;
    public final EditText passwordInput;
    public final int mode;

    public ButtonClickListener2(BackupSettingsActivity activity, EditText passwordInput, int mode) {
        this.activity = activity;
        this.passwordInput = passwordInput;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        // The dialog shows the fixed user name "admin" above the password field.
        String pass = passwordInput.getText().toString().trim();
        new synctopc().loginSettingadmin(activity, "admin", pass, new LoginResultCallback(activity));
    }
}
