/*
 * Runs one of five deferred jobs chosen by mode. Each mode casts the stored activity to the type
 * it expects and uses position as a row index, a sheet index or a count. Mode 0 loads customer
 * balances and shows them on the UI thread. Mode 1 and the default click a visible list row. Mode
 * 2 reads a sheet and posts the rows or the error to the handler. Mode 3 sets up a progress bar.
 */
package melveno.reports;

import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public final class ListItemClickRunnable implements Runnable {
    public final AppCompatActivity activity;
    public final int position;
    public final int mode;

    public ListItemClickRunnable(AppCompatActivity activity, int position, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.position = position;
     }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
            String[] balanceTypeLabels = CustomerBalances.BALANCE_TYPE_LABELS;
            CustomerBalances balances = (CustomerBalances) this.activity;
            // The fetch runs on the calling thread, and only the display is moved to the UI
            // thread.
            final List<CustomerBalanceItem> items = balances.helper.getCustomerBalances(MPOSStatic.tokens, MPOSStatic.username, null, null, this.position);
            balances.runOnUiThread(new TaskRunnable(balances, items, 4));
                break;
            case 1:
            ListView customerListView = ((CusList) this.activity).listView;
            // getChildAt counts only visible rows, so the adapter position is shifted by the first
            // visible one. With position 12 and row 10 at the top, child 2 is clicked. A row that
            // is off screen gives null, and nothing happens.
            View customerRow = customerListView.getChildAt(this.position - customerListView.getFirstVisiblePosition());
            if (customerRow != null) {
                customerRow.performClick();
            }
                break;
            case 2:
            Excel2SQLiteActivity importActivity = (Excel2SQLiteActivity) this.activity;
            Handler handler = importActivity.handler;
            try {
                List rows = importActivity.book.read(this.position);
                handler.post(new UiUpdateTask(importActivity, this.position, rows, 0));
            } catch (Throwable e) {
                handler.post(new ExcelImportErrorTask(importActivity, e, 3));
            }
                break;
            case 3:
            SyncProductsActivity syncActivity = (SyncProductsActivity) this.activity;
            // Here position is the total count, and progress restarts at zero.
            syncActivity.progressBar.setMax(this.position);
            syncActivity.progressBar.setProgress(0);
                break;
        default:
            ListView supplierListView = ((supplier_list) this.activity).listView;
            View supplierRow = supplierListView.getChildAt(this.position - supplierListView.getFirstVisiblePosition());

        if (supplierRow != null) {
            supplierRow.performClick();
        }

                }
    }
}
