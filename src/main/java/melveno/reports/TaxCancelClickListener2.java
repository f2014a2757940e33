/*
 * Asks the user to confirm before the tax is cancelled on all linked products, as the dialog
 * message says. The positive button passes this listener, with its three inputs, to a
 * ReportHolder2 with code 27; the negative button goes to a DialogActionListener with code 6.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import melveno.mis.melveno.ReportHolder2;

public final class TaxCancelClickListener2 implements View.OnClickListener {
    public final TaxActivity activity;
    public final EditText firstInput;
    public final EditText secondInput;
    public final EditText thirdInput;

    public TaxCancelClickListener2(TaxActivity activity, EditText firstInput, EditText secondInput, EditText thirdInput) {
        this.activity = activity;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("MPOS");
        builder.setMessage("سيتم إلغاء الضريبة من جميع المنتجات المرتبطه");
        // The dialog is shown without keeping a reference, so later handling depends only on the
        // two button listeners.
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(R.string.txtresume,new ReportHolder2(this,27));
        builder.setNegativeButton(R.string.txtback,new DialogActionListener(6));
        builder.show();
    }
}
