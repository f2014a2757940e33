/*
 * Handles a long press on PaidActivity by asking whether to cancel the selected account, naming it
 * with the notes field's text. The answer goes to ReportHolder2 (mode 1) or
 * CancelSaleClickListener (mode 9).
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;

import melveno.mis.melveno.ReportHolder2;

/**
 * Long-click handler on {@link PaidActivity}. For non-user accounts with a
 * selected entry, shows a dialog asking whether to cancel that account.
 */
public final class AccountCancelLongClick implements View.OnLongClickListener {

    public final PaidActivity activity;

    public AccountCancelLongClick(PaidActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View p1) {
        // Returning false leaves the long press unconsumed, so user accounts and an empty
        // selection (-1) get no dialog.
        if (MPOSStatic.isuser == true) {
            return false;
        }
        if (activity.selectedPosition == -1) {
            return false;
        }
        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(activity);
        confirmDialog.setTitle("MPOS");
        confirmDialog.setMessage(" هل تريد إلغاء هذا الحساب " + activity.notesField.getText());
        confirmDialog.setIcon(android.R.drawable.ic_dialog_alert);
        confirmDialog.setPositiveButton(R.string.txtresume, new ReportHolder2(this, 1));
        confirmDialog.setNegativeButton(R.string.txtback, new CancelSaleClickListener(9));
        confirmDialog.show();
        // True marks the long press as consumed once the dialog is up.
        return true;
    }
}
