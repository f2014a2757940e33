/*
 * Opens StockAuditActivity from ProdectMain unless sync-to-PC mode is on or a restricted user's
 * rights string holds "0" at index 18; each refusal shows a message and stops.
 */
package melveno.reports;

import android.content.Intent;
import android.view.View;

public final class StockAuditOpener implements View.OnClickListener {
    public final ProdectMain activity;

    public StockAuditOpener(ProdectMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (MPOSStatic.issynctopc) {
            activity.showMessage(activity.getResources().getString(R.string.stock_audit_sync_off));
            return;
        }
        // The sync check runs first, so its message wins; a restricted user's rights string needs
        // at least 19 characters.
        if (MPOSStatic.isuser && MPOSStatic.userrightsx.substring(18, 19).equals("0")) {
            activity.showMessage(activity.getResources().getString(R.string.txt23));
            return;
        }
        activity.startActivity(new Intent(activity.getApplicationContext(), StockAuditActivity.class));
    }
}
