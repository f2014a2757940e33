/*
 * Asks the user to confirm a tax before it is applied. A click builds an alert whose continue
 * button gets a ReportHolder2 made from this instance with mode 6, and whose back button gets a
 * DialogActionListener. The listener saves nothing itself: the activity, the name, rate and code fields
 * and the button travel onward inside this instance.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import melveno.mis.melveno.ReportHolder2;

public final class TaxDialogClickListener implements View.OnClickListener {
    public final EditText taxNameField;
    public final EditText taxRateField;
    public final EditText taxCodeField;
    public final TaxActivity taxActivity;
    public final Button confirmButton;

    public TaxDialogClickListener(TaxActivity taxActivity, EditText taxNameField, EditText taxRateField, EditText taxCodeField, Button confirmButton) {
        this.taxActivity = taxActivity;
         this.taxNameField = taxNameField;
         this.taxRateField = taxRateField;
         this.taxCodeField = taxCodeField;
         this.confirmButton = confirmButton;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(taxActivity);
        builder.setTitle("MPOS");
        builder.setMessage("سبتم اضافه هذه الضريبة لجميع المنتجات");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        // Passing this instance lets the continue action reach every field stored here rather than
        // copies of their values.
        builder.setPositiveButton("متابعة", new ReportHolder2(this, 6));
        builder.setNegativeButton(R.string.txtback, new DialogActionListener(11));
        builder.show();
    }
}
