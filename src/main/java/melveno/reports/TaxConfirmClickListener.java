/*
 * Asks for confirmation before a tax is applied, using an alert dialog titled "MPOS" with a
 * warning icon. The positive button hands this listener, with its activity, three input fields and
 * save button, to ReportHolder2 in mode 2. The negative button goes to DialogActionListener
 * in mode 2. Nothing is changed until the user confirms.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import melveno.mis.melveno.ReportHolder2;

public final class TaxConfirmClickListener implements View.OnClickListener {
    public final TaxActivity activity;
    public final EditText firstField;
    public final EditText secondField;
    public final EditText thirdField;
    public final Button saveButton;

    public TaxConfirmClickListener(TaxActivity activity, EditText taxpercent1_3,EditText taxtp_3,EditText taxrp_3,Button confirmsaveinput_3  ) {
        this.activity = activity;
        this.firstField = taxpercent1_3;
        this.secondField = taxtp_3;
        this.thirdField = taxrp_3;
        this.saveButton = confirmsaveinput_3;
    }

    @Override public final void onClick(View v) {
        final TaxActivity purchasesActivity = activity;

        AlertDialog.Builder builder = new AlertDialog.Builder(purchasesActivity);
        builder.setTitle("MPOS");
        builder.setMessage("سبتم اضافه هذه الضريبة لجميع المنتجات");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(R.string.txtresume, new ReportHolder2(this, 2));
        builder.setNegativeButton("تراجع", new DialogActionListener(2));
        builder.show();
    }
}
