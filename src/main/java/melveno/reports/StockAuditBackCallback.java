/*
 * Handles back presses on StockAuditActivity. They are ignored while loading, and the activity
 * closes at once when countChanged() is 0. Otherwise a dialog asks first: exit runs
 * SessionEndListener with code 6, and stay only dismisses.
 */
package melveno.reports;

import android.app.AlertDialog;

import androidx.activity.OnBackPressedCallback;

public final class StockAuditBackCallback extends OnBackPressedCallback {
    public final StockAuditActivity activity;

    public StockAuditBackCallback(StockAuditActivity host) {
        // Passing true enables the callback as soon as it is registered.
        super(true);
        this.activity = host;
    }

    @Override // androidx.activity.OnBackPressedCallback
    public final void handleOnBackPressed() {
        StockAuditActivity stockAuditActivity = this.activity;
        if (stockAuditActivity.loading) {
            return;
        }
        if (stockAuditActivity.countChanged() == 0) {
            stockAuditActivity.finish();
        } else {
            new AlertDialog.Builder(stockAuditActivity).setTitle(R.string.stock_audit_title).setMessage(R.string.stock_audit_discard).setPositiveButton(R.string.stock_audit_exit, new SessionEndListener(this, 6)).setNegativeButton(R.string.stock_audit_stay, null).show();
        }
    }
}
