/*
 * The transfer button of trnsferbcs: holds the screen's transfer fields and, on a press, asks for
 * confirmation; the confirmed transfer is done by ConfirmClickListener (its default action).
 */
package melveno.reports;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public final class TransferHolder implements View.OnClickListener {
    public final trnsferbcs activity;
    public final EditText notesEdit;
    public final Spinner typeSpinner;
    public final AutoCompleteTextView customerFromView;
    public final AutoCompleteTextView customerToView;
    public final EditText amountEdit;
    public final AutoCompleteTextView supplierFromView;
    public final AutoCompleteTextView supplierToView;
    public final TextView customerFromInfo;
    public final TextView customerToInfo;
    public final TextView supplierFromInfo;
    public final TextView supplierToInfo;

    public TransferHolder(trnsferbcs activity, EditText notesEdit, Spinner typeSpinner, AutoCompleteTextView customerFromView,
                          AutoCompleteTextView customerToView, EditText amountEdit, AutoCompleteTextView supplierFromView,
                          AutoCompleteTextView supplierToView, TextView customerFromInfo, TextView customerToInfo,
                          TextView supplierFromInfo, TextView supplierToInfo) {
        this.activity = activity;
        this.notesEdit = notesEdit;
        this.typeSpinner = typeSpinner;
        this.customerFromView = customerFromView;
        this.customerToView = customerToView;
        this.amountEdit = amountEdit;
        this.supplierFromView = supplierFromView;
        this.supplierToView = supplierToView;
        this.customerFromInfo = customerFromInfo;
        this.customerToInfo = customerToInfo;
        this.supplierFromInfo = supplierFromInfo;
        this.supplierToInfo = supplierToInfo;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("MPOS");
        builder.setMessage("سيتم تحويل المبلغ " + amountEdit.getText() + " هل تريد المتابعة");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(R.string.txtresume, new ConfirmClickListener(this, 11));
        builder.setNegativeButton(R.string.txtback, null);
        builder.show();
    }
}
