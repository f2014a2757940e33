/*
 * Handles a button on the device activation dialog; depending on kind it either closes the app or
 * resets it and returns to the fairact screen.
 */
package melveno.reports;

import android.content.DialogInterface;
import android.content.Intent;

public final class ExitOrRestartListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final DeviceActivationDialog owner;

    public ExitOrRestartListener(DeviceActivationDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DeviceActivationDialog owner = this.owner;
        switch (kind) {
            case 0:
                // finishAffinity closes this task's activities and System.exit then ends the
                // process.
                owner.activity.finishAffinity();
                System.exit(0);
                return;
            default:
                MPOSMainActivity mPOSMainActivity = owner.activity;
                int i = MPOSMainActivity.DEFAULT_CODE;
                // State is reset first; flag 67108864 is FLAG_ACTIVITY_CLEAR_TOP, so an existing
                // fairact in the task comes forward and the activities above it are finished.
                mPOSMainActivity.resetState();
                Intent myIntent2 = new Intent(owner.activity.getApplicationContext(), fairact.class);
                myIntent2.addFlags(67108864);
                owner.activity.startActivity(myIntent2);
                return;
        }
    }
}
