/*
 * Handles a pick from the account autocomplete lists on the trnsferbcs screen. Mode 0 serves the
 * customer list and any other mode the supplier list. The picked name is looked up in parallel
 * name and id arrays, and the id is stored on the activity (extraText or pendingValue). That
 * account's balance is shown in amountView, and the note is rewritten for the transfer type
 * selected in typeSpinner.
 */
package melveno.reports;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public final class TransferItemClickListener implements AdapterView.OnItemClickListener {
    public final int mode;
    public final trnsferbcs activity;
    public final TextView amountView;
    public final Spinner typeSpinner;
    public final EditText noteView;
    public final AutoCompleteTextView customerAccount;
    public final AutoCompleteTextView supplierAccount;
    public final AutoCompleteTextView sourceAccount;

    public TransferItemClickListener(trnsferbcs activity, TextView amountView, Spinner typeSpinner, EditText noteView, AutoCompleteTextView customerAccount, AutoCompleteTextView supplierAccount, AutoCompleteTextView sourceAccount, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.amountView = amountView;
        this.typeSpinner = typeSpinner;
        this.noteView = noteView;
        this.customerAccount = customerAccount;
        this.supplierAccount = supplierAccount;
        this.sourceAccount = sourceAccount;
    }

    @Override
    public final void onItemClick(AdapterView av, View v, int i, long id) {
        switch (mode) {
            case 0: {
                String it = (String) av.getItemAtPosition(i);
                trnsferbcs activity = this.activity;
                // The id is cleared first, so a name missing from the array leaves it empty rather
                // than holding the previous pick.
                activity.extraText = "";
                int index = 0;
                int count = activity.cusNames2.length;
                AutoCompleteTextView customerView = this.customerAccount;
                // Linear search over the parallel cusNames2 and cusIds2 arrays; the first match
                // wins, so duplicate names resolve to the lowest index.
                while (index < count) {
                    if (activity.cusNames2[index].equals(it)) {
                        TextView amountView = this.amountView;
                        // The amount is reset to "0" and then replaced with the balance of the
                        // matched id.
                        amountView.setText("0");
                        activity.extraText = activity.cusIds2[index];
                        amountView.setText(trnsferbcs.cusbal(activity, activity.extraText));
                        Spinner typeSpinner = this.typeSpinner;
                        int selectedItemPosition = typeSpinner.getSelectedItemPosition();
                        EditText supplierText = this.supplierAccount;
                        TextView noteView = this.noteView;
                        // Spinner position 0 writes a note from customerAccount to
                        // supplierAccount, and position 3 from sourceAccount to supplierAccount.
                        // Other positions leave the note as it was.
                        if (selectedItemPosition == 0) {
                            noteView.setText(" التحويل من حساب العميل:  " + customerView.getText().toString() + " الي حساب العميل: " + supplierText.getText().toString());
                        }
                        if (typeSpinner.getSelectedItemPosition() == 3) {
                            noteView.setText(" التحويل من حساب  المورد:  " + this.sourceAccount.getText().toString() + " الي حساب العميل: " + supplierText.getText().toString());
                        }
                        break;
                    } else {
                        index++;
                    }
                }
                // The dropdown closes whether or not a match was found.
                customerView.dismissDropDown();
                break;
            }
            default: {
                String it = (String) av.getItemAtPosition(i);
                trnsferbcs activity = this.activity;
                // Cleared first, so an unmatched name leaves the supplier id empty.
                activity.pendingValue = "";
                int index = 0;
                int count = activity.supNames2.length;
                AutoCompleteTextView supplierView = this.supplierAccount;
                while (index < count) {
                    // Same first-match search over the parallel supNames2 and supIds2 arrays.
                    if (activity.supNames2[index].equals(it)) {
                        TextView amountView = this.amountView;
                        amountView.setText("0");
                        activity.pendingValue = activity.supIds2[index];
                        amountView.setText(trnsferbcs.supbal(activity, activity.pendingValue));
                        Spinner typeSpinner = this.typeSpinner;
                        int selectedItemPosition = typeSpinner.getSelectedItemPosition();
                        TextView noteView = this.noteView;
                        // Position 1 writes a note from customerAccount to this supplier field,
                        // and position 2 from sourceAccount to it; other positions keep the note.
                        if (selectedItemPosition == 1) {
                            noteView.setText(" التحويل من حساب العميل:  " + this.customerAccount.getText().toString() + " الي حساب المورد: " + supplierView.getText().toString());
                        }
                        if (typeSpinner.getSelectedItemPosition() == 2) {
                            noteView.setText(" التحويل من حساب المورد:  " + this.sourceAccount.getText().toString() + " الي حساب المورد: " + supplierView.getText().toString());
                        }
                        break;
                    } else {
                        index++;
                    }
                }
                // Closed whether or not a supplier matched.
                supplierView.dismissDropDown();
                break;
            }
        }
    }
}
