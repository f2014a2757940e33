/*
 * Saves the model picked in a single-choice dialog, then runs an optional follow-up. Mode 0 stores
 * the choice through InvoiceA4.setModel; any other mode stores it through ReceiptPro.setModel.
 */
package melveno.reports;

import android.app.Activity;
import android.content.DialogInterface;

public class ModelSelectListener implements DialogInterface.OnClickListener {

    private final int mode;
    private final Runnable callback;
    private final int[] selection;
    private final Activity activity;

    public ModelSelectListener(Activity activity, int[] iArr, Runnable callback, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.selection = iArr;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                // selection[0] is read at click time, so the value written into the shared array
                // before the click is the one saved; the callback may be null.
                InvoiceA4.setModel(this.activity, this.selection[0]);
                if (this.callback != null) {
                    this.callback.run();
                    return;
                }
                return;
            default:
                ReceiptPro.setModel(this.activity, this.selection[0]);
                if (this.callback != null) {
                    this.callback.run();
                    return;
                }
                return;
        }
    }
}
