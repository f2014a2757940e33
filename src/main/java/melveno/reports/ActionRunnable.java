/*
 * Performs one of several deferred actions, chosen by kind, on a target cast to the class that
 * kind expects. The actions are a periodic database vacuum, a reminder refresh, toasts after an
 * email send or a server invoice save, a forced return to login, a product reload, and starting
 * the sync service from the login screen.
 */
package melveno.reports;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Backupmain backupmain = (Backupmain) target;
                mpostools mpostoolsVar = backupmain.tools;
                try {
                    // Days since the last vacuum record; the database is vacuumed after more than nine
                    int intValue = mpostoolsVar.returnnumber3(backupmain.getApplicationContext(), "SELECT cast(julianday('now') - julianday(bdate) as integer) FROM tbl_backup_mst WHERE backuptype=4 ORDER BY bdate DESC LIMIT 1").intValue();
                    // A result of 666 is replaced by 10, so it passes the greater-than-nine test
                    // and the vacuum runs.
                    if (intValue == 666) {
                        intValue = 10;
                    }
                    if (intValue > 9) {
                        // The new record is written before VACUUM, so the next check counts from
                        // today even if the vacuum throws; failures are only logged.
                        mpostoolsVar.execSQL(backupmain.getApplicationContext(), "INSERT INTO tbl_backup_mst (bdate, backuptype) VALUES ('" + SysCalender.curdate() + "',4)");
                        mpostoolsVar.execSQL(backupmain.getApplicationContext(), "VACUUM");
                        return;
                    }
                    return;
                } catch (Exception e) {
                    Log.e("VACUUM", "Error running vacuum", e);
                    return;
                }
            case 1:
                String[] strArr = CustomerBalances.BALANCE_TYPE_LABELS;
                ((CustomerBalances) target).refreshReminders();
                return;
            case 2:
                Toast.makeText(((OtpCallbackBridge) target).owner.activity.getApplicationContext(), "تم إرسال البريد بنجاح", Toast.LENGTH_LONG).show();
                return;
            case 3:
                Toast.makeText(((OtpResendCallback) target).host.activity.getApplicationContext(), "تم إرسال البريد بنجاح", Toast.LENGTH_LONG).show();
                return;
            case 4:
                SaleListAdapter saleListAdapter = SaleList.adapter;
                Context context = (SaleList) target;
                // The toast tells the user to log in again, and then the relogin screen opens from
                // SaleList.
                Toast.makeText(context, "يجب تسجيل الدخول مرة أخرى", Toast.LENGTH_LONG).show();
                context.startActivity(new Intent(context, relogin.class));
                return;
            case 5:
                boolean z = SyncProductsActivity.syncStarted;
                Toast.makeText((Context) target, "تم حفظ الفاتورة في السرفر", Toast.LENGTH_LONG).show();
                return;
            case 6:
                ((SyncCallback) target).activity.getProductswhb();
                return;
            default:
                // The service starts only if login was submitted and the activity still reports
                // itself alive, so a late run after the screen is gone does nothing.
                login loginVar = (login) target;
                if (loginVar.submitted && loginVar.isActivityAlive()) {
                    loginVar.startSyncService();
                    return;
                }
                return;
        }
    }
}
