/*
 * Before a supplier is removed, checks whether any purchase invoice uses its id; if one does it
 * only shows a toast, otherwise it opens a confirmation dialog whose confirm button goes to
 * ConfirmClickListener.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class SupplierDeleteClickListener implements View.OnClickListener {
    public final supadd activity;
    /**
     * Its text is the supplier id, put straight into both the query and the dialog message.
     */
    public final TextView supplierIdView;

    public SupplierDeleteClickListener(supadd activity, TextView textView) {
        this.activity = activity;
        this.supplierIdView = textView;
    }

    @Override
    public final void onClick(View view) {
        try {
            // A supplier with any row in tbl_purchases_mst gets a short toast and no dialog.
            if (this.activity.database.isexesst(this.activity, "select supplierid  from  tbl_purchases_mst where supplierid =" + this.supplierIdView.getText()))
                Toast.makeText(this.activity.getApplicationContext(), "هناك فواتير مرتبطة بهذا المورد لايمكن الغائة", Toast.LENGTH_SHORT).show();
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setTitle("MPOS");
                builder.setMessage("سيتم إلغاء بيانات المورد رقم: " + this.supplierIdView.getText());
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                // Back is handled by DialogDismissListener5; any exception from the check or the
                // dialog is dropped silently.
                builder.setPositiveButton(R.string.txtresume, new ConfirmClickListener(this, 9));
                builder.setNegativeButton(R.string.txtback, new DialogDismissListener5(8));
                builder.show();
            }
        } catch (Exception e) {
        }
    }
}
