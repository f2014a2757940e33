/*
 * Shows a single non-cancelable alert on MPOSMainActivity, with a message built from two string
 * resources around the activity's messagePart. The shown dialog is stored back in the activity's
 * dialog field. The next run checks that field, so repeated posts never stack a second prompt
 * while one is visible.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.app.Dialog;

import melveno.mis.melveno.ReportHolder2;

/**
 * UI callback for the main activity.
 * If the host activity is still alive and no prompt dialog is currently
 * showing, builds and displays a non-cancelable AlertDialog.
 * The positive button uses a ReportHolder2 with action code 13,
 * and the negative button a DialogButtonListener.
 */
public final class ExitPromptRunnable implements Runnable {
    // Outer activity gating the prompt and hosting the positive action
    public final MPOSMainActivity activity;

    // Captures the outer activity reference.
    public ExitPromptRunnable(MPOSMainActivity a) {
        this.activity = a;
    }

    @Override
    public final void run() {
        MPOSMainActivity activity = this.activity;
        // Showing a dialog on a finishing or destroyed activity fails with a window error, so the
        // run is dropped in that state.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Dialog dialog = activity.dialog;
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String message = activity.getString(R.string.txt1233) + activity.messagePart + activity.getString(R.string.txt1234);
        builder.setTitle("MPOS");
        builder.setMessage(message);
        // With setCancelable(false), neither the back key nor a touch outside closes the prompt;
        // only its two buttons do.
        builder.setCancelable(false);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(R.string.capital_on, new ReportHolder2(this, 13));
        builder.setNegativeButton("لاحقا", new DialogButtonListener(1));
        activity.dialog = builder.show();
    }
}
