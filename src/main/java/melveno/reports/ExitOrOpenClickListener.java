/*
 * Button handler for DeviceActivationDialog. Kind 0 closes every activity in the task and ends the
 * process. Any other kind prepares navigation in the main activity and opens fairact with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package melveno.reports;

import android.content.DialogInterface;
import android.content.Intent;

public final class ExitOrOpenClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final DeviceActivationDialog activationDialog;

    public ExitOrOpenClickListener(DeviceActivationDialog deviceActivationDialog, int i) {
        this.kind = i;
        this.activationDialog = deviceActivationDialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        DeviceActivationDialog deviceActivationDialog = this.activationDialog;
        switch (this.kind) {
            case 0:
                deviceActivationDialog.activity.finishAffinity();
                // System.exit(0) after finishAffinity ends the process, so nothing after it in
                // this branch runs.
                System.exit(0);
                return;
            default:
                MPOSMainActivity mPOSMainActivity = deviceActivationDialog.activity;
                // prepareNavigation runs before fairact starts; MPOSMainActivity itself is not
                // finished here.
                mPOSMainActivity.prepareNavigation();
                Intent intent = new Intent(deviceActivationDialog.activity.getApplicationContext(), fairact.class);
                intent.addFlags(67108864);
                deviceActivationDialog.activity.startActivity(intent);
                return;
        }
    }
}
