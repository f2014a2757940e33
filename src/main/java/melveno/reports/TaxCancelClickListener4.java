/*
 * Asks for confirmation before a tax is cancelled in TaxActivity. The dialog shows a warning about
 * the products linked to the tax; the resume button hands this listener to ConfirmClickListener
 * with case 0, and the back button goes to DialogActionListener with case 10.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

public final class TaxCancelClickListener4 implements View.OnClickListener {

    /**
     * The activity and the three fields are not read in onClick; they are only carried by this
     * object, which is handed to ConfirmClickListener.
     */
    public final TaxActivity activity;
    public final EditText codeField;
    public final EditText nameField;
    public final EditText rateField;

    public TaxCancelClickListener4(TaxActivity activity, EditText codeField, EditText nameField, EditText rateField) {
        this.activity = activity;
        this.codeField = codeField;
        this.nameField = nameField;
        this.rateField = rateField;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("MPOS");
        builder.setMessage("سيتم إلغاء الضريبة من جميع المنتجات المرتبطه");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(R.string.txtresume, new ConfirmClickListener(this, 0));
        builder.setNegativeButton(R.string.txtback, new DialogActionListener(10));
        builder.show();
    }
}
