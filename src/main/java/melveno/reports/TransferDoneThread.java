/*
 * Runs the workbook import on this thread, then dismisses the activity's progress dialog and shows
 * an indefinite Snackbar with the number of inserted rows. Its exit action is handled by
 * MultiActionClickListener4 with code 11.
 */
package melveno.reports;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

/**
 * Runs the Excel import, then reports the transferred count in a Snackbar.
 */
public final class TransferDoneThread extends Thread {
    /**
     * Supplies the activity in target and the anchor view for the Snackbar in extra.
     */
    public final ClickDispatcher holder;
    public TransferDoneThread(final ClickDispatcher holder) {
    	super();
        this.holder = holder;
    }

    @Override
    public void run() {
    	((ExceltoDBActivity) holder.target).extodb();
		
        ((ExceltoDBActivity) holder.target).progressDialog.dismiss();
        // insertedCount is read only after extodb returns, so it reflects the finished import.
        Snackbar sb = Snackbar.make((View) holder.extra, " تم نقل  " + ((ExceltoDBActivity) holder.target).insertedCount, Snackbar.LENGTH_LONG).setAction("خروج", new MultiActionClickListener4(this, 11));
        sb.setActionTextColor(Color.RED);
        View sbView = sb.getView();
        ((TextView) sbView.findViewById(com.google.android.material.R.id.snackbar_text)).setTextColor(Color.WHITE);
        // The bar stays until its action is used.
        sb.setDuration(Snackbar.LENGTH_INDEFINITE);
        sbView.setBackgroundColor(Color.BLACK);
        sb.show();
    }
    	
}
