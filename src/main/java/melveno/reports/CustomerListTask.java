/*
 * Runs one of four follow-up steps on a CusList screen, chosen by the code given at construction,
 * so one Runnable type can chain steps. Code 0 shows the due reminder and passes it a code-2 task
 * to run when it finishes. Code 1 wraps a code-3 task in a guarded TaskRunnable. Code 3, or
 * any other value, opens the cusfix editor.
 */
package melveno.reports;

import android.content.Intent;

public final class CustomerListTask implements Runnable {
    private final CusList list;
    private final int code;

    public CustomerListTask(CusList cusList, int i) {
        this.code = i;
        this.list = cusList;
    }

    @Override
    public final void run() {
        CusList cl = this.list;
        switch (code) {
            case 0:
                PayReminder.showDue(cl, cl.reminderParties, false, cl.helper, new CustomerListTask(cl, 2));
                return;
            case 1:
                int ZERO = CusList.ZERO;
                cl.getClass();
                MPOSMainActivity.runGuarded(cl, new TaskRunnable(new CustomerListTask(cl, 3), cl, 2));
                return;
            case 2:
                int ZERO2 = CusList.ZERO;
                cl.refreshReminders();
                return;
            default:
                int ZERO3 = CusList.ZERO;
                cl.getClass();
                Intent intent = new Intent(cl, cusfix.class);
                // The editor gets the current customerId under "CusID" and is started through
                // activityLauncher, so its result goes to that launcher's callback.
                intent.putExtra("CusID", cl.customerId);
                cl.activityLauncher.launch(intent);
                return;
        }
    }
}
