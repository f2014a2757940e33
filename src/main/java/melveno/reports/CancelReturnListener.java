/*
 * Confirm button of the cancel-return dialog. It runs InvoiceTransaction.cancelReturn on the
 * deleteretinv screen with the stored return id and the restock and force flags. On success it
 * sets MPOSStatic.sysdataupdate, clears the invoice number field and shows a toast. A
 * RuntimeException is logged and reported in an alert, and those success steps are skipped.
 */
package melveno.reports;

import melveno.mis.melveno.InvoiceTransaction;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

public final class CancelReturnListener implements DialogInterface.OnClickListener {
    public final deleteretinv activity;
    public final boolean restock;
    public final String returnId;
    public final boolean force;

    public CancelReturnListener(deleteretinv activity, boolean restock, String returnId, boolean force) {
        this.activity = activity;
        this.restock = restock;
        this.returnId = returnId;
        this.force = force;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        boolean restock = this.restock;
        String returnId = this.returnId;
        boolean force = this.force;
        deleteretinv owner = activity;
        try {
            InvoiceTransaction.cancelReturn(owner, restock, returnId, force);
        } catch (RuntimeException ex) {
            Log.e("DeleteReturn", "Could not cancel return", ex);
            new AlertDialog.Builder(owner)
                    .setMessage("تعذر إلغاء المرتجع. تحقق من رقمه والقيود المرتبطة به. "
                            + "قد تحتاج المرتجعات القديمة أو المعدّلة لاحقًا إلى مراجعة القيود أولًا.")
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return;
        }

        // Reached only when the cancel did not throw, so the update flag is set only for a
        // completed cancellation.
        MPOSStatic.sysdataupdate = true;
        owner.invoiceNoField.setText("");
        Toast.makeText(owner, "تم إلغاء المرتجع", Toast.LENGTH_SHORT).show();
    }
}
