/*
 * Handles the two stock-audit dialog buttons. Mode 0 collects each item that the activity reports
 * as changed, together with its expected quantity. If any exist, it turns on the loading state and
 * saves them on a new thread through BackgroundJob, stamped with the current date and user. Any
 * other mode opens printsnadActivity with the auditprint flag set to "1".
 */
package melveno.reports;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;

public final class AuditDialogClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final StockAuditActivity activity;

    public  AuditDialogClickListener(StockAuditActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                StockAuditActivity owner = activity;
                ArrayList<StockAuditItem> changed = new ArrayList();
                ArrayList<Double> changedNew = new ArrayList();

                for (StockAuditItem item : owner.allItems) {
                    if (owner.isChanged(item)) {
                        changed.add(item);
                        // The two lists stay index-aligned: changedNew at position i holds the
                        // expected quantity for changed at position i, looked up by item code.
                        changedNew.add(owner.expectedQuantities.get(item.code));
                    }
                }

                // When nothing changed, no job starts and the loading state is left untouched.
                if (!changed.isEmpty()) {
                    owner.setLoading(true);
                    new Thread(new BackgroundJob(owner, changed, changedNew, new mpostools(), SysCalender.curdate() , MPOSStatic.username)).start();
                }
                break;

            }
            default: {
                StockAuditActivity context = activity;
                Intent printAudit = new Intent(context, printsnadActivity.class);
                printAudit.putExtra("auditprint", "1");
                context.startActivity(printAudit);
                break;
            }
        }
    }

}
