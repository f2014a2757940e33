/*
 * Builds and shows one of three activation dialogs on MPOSMainActivity, picked by the mode given
 * at construction. None of them can be cancelled, so back presses and outside taps don't close
 * them and the user must choose a button. Each button hands off to a listener class that receives
 * this object and a code.
 */
package melveno.reports;

import android.app.AlertDialog;

import melveno.mis.melveno.ReportHolder2;

public final class DeviceActivationDialog implements Runnable {
    /**
     * 0 and 1 pick a dialog; any other value gives the cancelled-activation dialog with
     * ExitOrOpenClickListener buttons.
     */
    public final int mode;
    public final MPOSMainActivity activity;

    public DeviceActivationDialog(MPOSMainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Switch on {@link #mode}:
     *  0 — Show dialog when activation is cancelled (exit or re-activate).
     *  1 — Show dialog asking to check the activation of this device (later or check now).
     *  other — Show the activation-cancelled dialog with its own exit / re-activate handlers.
     */
    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                AlertDialog.Builder ok = new AlertDialog.Builder(activity);
                ok.setTitle("MPOS");
                ok.setMessage("تم إلغاء التفعيل لهذا الجهاز ");
                // Not cancelable, so the device stays on this dialog until exit or re-activation
                // is chosen.
                ok.setCancelable(false);
                ok.setIcon(android.R.drawable.ic_dialog_alert);
                ok.setPositiveButton("خروج", new ExitOrRestartListener(this, 0));
                ok.setNegativeButton("اعاده تفعيل", new ExitOrRestartListener(this, 1));
                ok.show();
                return;
            }
            case 1: {
                AlertDialog.Builder ok2 = new AlertDialog.Builder(activity);
                ok2.setTitle("MPOS");
                ok2.setMessage("يجب فحص التفعيل لهذا الجهاز ");
                ok2.setCancelable(false);
                ok2.setIcon(android.R.drawable.ic_dialog_alert);
                // "Later" goes to CancelSaleClickListener with code 2 and "check now" to
                // ReportHolder2 with code 14.
                ok2.setPositiveButton("لاحقا", new CancelSaleClickListener(2));
                ok2.setNegativeButton("فحص تفعيل", new ReportHolder2(this, 14));
                ok2.show();
                return;
            }
            default: {
                AlertDialog.Builder ok3 = new AlertDialog.Builder(activity);
                ok3.setTitle("MPOS");
                // Same text and buttons as mode 0, but the choices go to ExitOrOpenClickListener
                // instead of ExitOrRestartListener.
                ok3.setMessage("تم إلغاء التفعيل لهذا الجهاز ");
                ok3.setCancelable(false);
                ok3.setIcon(android.R.drawable.ic_dialog_alert);
                ok3.setPositiveButton("خروج", new ExitOrOpenClickListener(this, 0));
                ok3.setNegativeButton("اعاده تفعيل", new ExitOrOpenClickListener(this, 1));
                ok3.show();
                return;
            }
        }
    }
}
