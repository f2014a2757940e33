/*
 * Attaches click handlers to an alert dialog's buttons once it has been shown. kind picks the
 * owner, either a CustomerPaymentDialog or an MPOSMainActivity, and target must be of that type or
 * the cast throws.
 */
package melveno.reports;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DialogShowListener7 implements DialogInterface.OnShowListener {
    public final int kind;
    public final Object target;
    public final Dialog dialog;

    public DialogShowListener7(Object target, Dialog dialog, int kind) {
        this.kind = kind;
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        Dialog dialog = this.dialog;
        Object obj = this.target;
        switch (kind) {
            case 0:
                int i = CustomerPaymentDialog.colorError;
                CustomerPaymentDialog paymentDialog = (CustomerPaymentDialog) obj;
                paymentDialog.getClass();
                AlertDialog alertDialog = (AlertDialog) dialog;
                // Buttons exist only after show, so they are fetched here,
                // and a View listener set on the positive one replaces the default handler, so a click no longer
                // dismisses the dialog by itself.
                View posButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                posButton.setOnClickListener(new MultiActionClickListener(paymentDialog, alertDialog, posButton,1));

                break;
            default:
                int i2 = MPOSMainActivity.DEFAULT_CODE;
                MPOSMainActivity mPOSMainActivity = (MPOSMainActivity) obj;
                mPOSMainActivity.getClass();
                // The shown dialog supplies the buttons while the stored dialog is passed to the
                // new listeners.
                android.app.AlertDialog d = (android.app.AlertDialog) dialogInterface;
                android.app.AlertDialog nd = (android.app.AlertDialog) dialog;
                d.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new MultiActionClickListener2(mPOSMainActivity, nd,0));
                d.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new ActionClickListener6(nd,3));
                break;
        }
    }
}
