/*
 * Runs one of four supplier_list steps chosen by mode and chains them by creating new instances
 * with other modes. Mode 0 hands an TaskRunnable wrapping a mode 3 instance to
 * MPOSMainActivity.runAction. Mode 3 launches supfix for activity.customerId through
 * resultLauncher. Mode 2 shows dues with PayReminder.showDue and passes it a mode 1 instance,
 * whose run refreshes the title.
 */
package melveno.reports;

import android.content.Intent;

import java.util.HashMap;

public final class SupplierTaskRunnable implements Runnable {
    public final int mode;
    public final supplier_list activity;
    public SupplierTaskRunnable(supplier_list activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        int defaultCode;
        switch (mode) {
            case 0:
                defaultCode = supplier_list.DEFAULT_CODE;
                MPOSMainActivity.runAction(activity, new TaskRunnable(new SupplierTaskRunnable(activity, 3), activity, 2));
                break;
            case 1:
                defaultCode = supplier_list.DEFAULT_CODE;
                activity.updateTitle();
                break;
            case 2: {
                HashMap customerMap = activity.partyMap;
                PayReminder.showDue(activity, customerMap, false, activity.beh, new SupplierTaskRunnable(activity, 1));
                break;
            }
            default: {
                defaultCode = supplier_list.DEFAULT_CODE;
                Intent intent = new Intent(activity, supfix.class);
                intent.putExtra("SupplierID", activity.customerId);
                activity.resultLauncher.launch(intent);
                break;
            }
        }
    }
}
