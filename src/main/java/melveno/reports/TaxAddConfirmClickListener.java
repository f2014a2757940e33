/*
 * Asks for confirmation before a tax is applied to every product. Continue hands off to
 * ReportHolder2 mode 3, which receives this listener, and back closes through DialogActionListener mode
 * 3. Nothing is changed until Continue is pressed.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import melveno.mis.melveno.ReportHolder2;

public final class TaxAddConfirmClickListener implements View.OnClickListener {

    public final TaxActivity activity;

    public final EditText firstInput;

    public final EditText secondInput;

    public final EditText thirdInput;

    public final Button button;

    /**
     * The three inputs and the button are kept in public fields, and the listener passes itself to
     * ReportHolder2, so that handler can reach them after confirmation.
     */
    public TaxAddConfirmClickListener(TaxActivity taxActivity, EditText editText, EditText editText2, EditText editText3, Button button) {
        this.activity = taxActivity;
        this.firstInput = editText;
        this.secondInput = editText2;
        this.thirdInput = editText3;
        this.button = button;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("MPOS");
        builder.setMessage("سبتم اضافه هذه الضريبة لجميع المنتجات");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        // Passing this gives the confirm handler access to the entered tax fields.
        builder.setPositiveButton("متابعة", new ReportHolder2(this, 3));
        builder.setNegativeButton(R.string.txtback, new DialogActionListener(3));
        builder.show();
    }
}
