/*
 * Validates and saves a purchase invoice when the payment dialog's save button is clicked. onClick
 * reads the dialog fields and option buttons through the PurchaseDialogListener it holds, and
 * reads the amounts and supplier input through its purchasesList activity. It first normalizes two
 * numeric fields, then runs a chain of checks; each failed check shows an ErrorTip and focuses the
 * offending field. Only when every check passes does it dismiss the dialog, set the payment type,
 * create a supplier if none is selected, and call one of three save methods on the activity.
 */
package melveno.reports;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import melveno.reports.CurrencyFormatter.DbUtil;

public final class SaveInvoiceClickListener implements View.OnClickListener {
    /**
     * Supplies the dialog views and, through purchasesList, the activity that owns the amounts and
     * the save methods.
     */
    public final PurchaseDialogListener views;
    /**
     * Dismissed only after every check passes, so a rejected entry keeps the dialog open for
     * correction.
     */
    public final DialogInterface dialog;

    public SaveInvoiceClickListener(PurchaseDialogListener views, DialogInterface dialog) {
        this.views = views;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Holds the id returned by addSupplier when a new supplier is created; otherwise it stays
        // empty and is passed as is to the save call.
        String supid = "";
        PurchaseDialogListener listener = this.views;

        // A field that does not parse as a number is reset to "0", so the later readDouble calls
        // and limit checks see a number.
        try {
            Double.parseDouble(listener.nameView.getText().toString());
        } catch (Exception e) {
            listener.nameView.setText("0");
        }

        try {
            Double.parseDouble(listener.codeView.getText().toString());
        } catch (Exception e) {
            listener.codeView.setText("0");
        }

        // Options one, two and three need the pending amount, after NumberFormatx3, to reach the
        // subtotal. For example, pending 80 against subtotal 100 shows txt1241.
        if (MPOSStatic.NumberFormatx3(this.views.purchasesList.paidAmount) < MPOSStatic.NumberFormatx3(this.views.purchasesList.totalValue) && (this.views.optionOneButton.isChecked() || this.views.optionTwoButton.isChecked() || this.views.optionThreeButton.isChecked())) {
            ErrorTip.show(this.views.amountInput, this.views.purchasesList.getString(R.string.txt1241));
            this.views.amountInput.requestFocus();
        } else if (this.views.purchasesList.paidAmount <= this.views.purchasesList.totalValue || !this.views.optionFourButton.isChecked() || this.views.confirmCheckBox.isChecked()) {
            // Option four always needs a supplier entry of at least 5 characters, counted
            // untrimmed. Option one allows an empty entry but rejects 1 to 4 trimmed characters.
            if (this.views.purchasesList.supplierTextView.getText().length() < 5 && this.views.optionFourButton.isChecked()) {
                ErrorTip.show(this.views.purchasesList.supplierTextView, this.views.purchasesList.getString(R.string.txt1250));
                this.views.purchasesList.supplierTextView.requestFocus();
            } else if (this.views.purchasesList.supplierTextView.getText().toString().trim().length() > 0 && this.views.purchasesList.supplierTextView.getText().toString().trim().length() < 5 && this.views.optionOneButton.isChecked()) {
                ErrorTip.show(this.views.purchasesList.supplierTextView, this.views.purchasesList.getString(R.string.txt1250));
                this.views.purchasesList.supplierTextView.requestFocus();
            } else if (DbUtil.readDouble(this.views.nameView) > this.views.purchasesList.totalValue) {
                ErrorTip.show(this.views.nameView, this.views.purchasesList.getString(R.string.txt1249));
                this.views.nameView.requestFocus();
            } else if (DbUtil.readDouble(this.views.codeView) > this.views.purchasesList.totalValue) {
                ErrorTip.show(this.views.codeView, this.views.purchasesList.getString(R.string.txt1252));
                this.views.codeView.requestFocus();
            } else {
                // Every check has passed, and the dialog closes before any database work starts.
                this.dialog.dismiss();
                String supid1;
                // The invoiceType codes are: option one 0, four 1, five 3, two 4, three 5 and six
                // 6. A supplier is added only when none is selected (index -1) and the entry has 5
                // or more characters. Option four skips the length test because the check above
                // already enforced it.
                if (this.views.optionOneButton.isChecked()) {
                    this.views.purchasesList.invoiceType = "0";
                    if (this.views.purchasesList.supplierIndex == -1 && this.views.purchasesList.supplierTextView.getText().length() >= 5) {
                        supid1 = PurchasesList.getOrAddSupplierId(this.views.purchasesList, this.views.purchasesList.supplierTextView.getText().toString().trim());
                    } else {
                        supid1 = "";
                    }

                    supid = supid1;
                }

                if (this.views.optionFourButton.isChecked()) {
                    this.views.purchasesList.invoiceType = "1";
                    if (this.views.purchasesList.supplierIndex == -1) {
                        supid = PurchasesList.getOrAddSupplierId(this.views.purchasesList, this.views.purchasesList.supplierTextView.getText().toString().trim());
                    }
                }

                if (this.views.optionFiveButton.isChecked()) {
                    this.views.purchasesList.invoiceType = "3";
                    if (this.views.purchasesList.supplierIndex == -1 && this.views.purchasesList.supplierTextView.getText().length() >= 5) {
                        supid = PurchasesList.getOrAddSupplierId(this.views.purchasesList, this.views.purchasesList.supplierTextView.getText().toString().trim());
                    }
                }

                if (this.views.optionTwoButton.isChecked()) {
                    this.views.purchasesList.invoiceType = "4";
                    if (this.views.purchasesList.supplierIndex == -1 && this.views.purchasesList.supplierTextView.getText().length() >= 5) {
                        supid = PurchasesList.getOrAddSupplierId(this.views.purchasesList, this.views.purchasesList.supplierTextView.getText().toString().trim());
                    }
                }

                if (this.views.optionThreeButton.isChecked()) {
                    this.views.purchasesList.invoiceType = "5";
                    if (this.views.purchasesList.supplierIndex == -1 && this.views.purchasesList.supplierTextView.getText().length() >= 5) {
                        supid = PurchasesList.getOrAddSupplierId(this.views.purchasesList, this.views.purchasesList.supplierTextView.getText().toString().trim());
                    }
                }

                if (this.views.optionSixButton.isChecked()) {
                    this.views.purchasesList.invoiceType = "6";
                    if (this.views.purchasesList.supplierIndex == -1 && this.views.purchasesList.supplierTextView.getText().length() >= 5) {
                        supid = PurchasesList.getOrAddSupplierId(this.views.purchasesList, this.views.purchasesList.supplierTextView.getText().toString().trim());
                    }
                }

                Context applicationContext = this.views.purchasesList.getApplicationContext();
                // Saving goes ahead while the purchase table holds fewer than 1500 invoices, and
                // an empty table counts as 0. Past that limit it goes ahead only when
                // MPOSStatic.valx equals val; otherwise the activation screen opens and nothing is saved.
                if (this.views.purchasesList.sh.returnnumber(applicationContext, "SELECT COALESCE(count(invoice_no),1)   FROM tbl_purchases_mst ") < 1500.0) {
                    // Options one to four save through saviinvoice, which also takes the confirm
                    // flag and the total field. Option five uses orderinvoice and option six uses
                    // exstoreinvoice.
                    if (this.views.optionFourButton.isChecked() || this.views.optionOneButton.isChecked() || this.views.optionTwoButton.isChecked() || this.views.optionThreeButton.isChecked()) {
                        this.views.purchasesList.saviinvoice(DbUtil.readValue(this.views.amountInput), this.views.purchasesList.extraValue, supid, DbUtil.readDouble(this.views.nameView), this.views.purchasesList.totalValue, DbUtil.readDouble(this.views.codeView), this.views.searchInput.getText().toString().trim(), this.views.confirmCheckBox.isChecked(), DbUtil.readDouble(this.views.totalView));
                    }

                    if (this.views.optionFiveButton.isChecked()) {
                        this.views.purchasesList.orderinvoice(DbUtil.readValue(this.views.amountInput), this.views.purchasesList.extraValue, supid, DbUtil.readDouble(this.views.nameView), this.views.purchasesList.totalValue, DbUtil.readDouble(this.views.codeView), this.views.searchInput.getText().toString().trim());
                    }

                    if (this.views.optionSixButton.isChecked()) {
                        this.views.purchasesList.exstoreinvoice(DbUtil.readValue(this.views.amountInput), this.views.purchasesList.extraValue, supid, DbUtil.readDouble(this.views.nameView), this.views.purchasesList.totalValue, DbUtil.readDouble(this.views.codeView), this.views.searchInput.getText().toString().trim());
                    }
                } else if (MPOSStatic.valx.equals(MPOSStatic.val)) {
                    if (this.views.optionFourButton.isChecked() || this.views.optionOneButton.isChecked() || this.views.optionTwoButton.isChecked() || this.views.optionThreeButton.isChecked()) {
                        this.views.purchasesList.saviinvoice(DbUtil.readValue(this.views.amountInput), this.views.purchasesList.extraValue, supid, DbUtil.readDouble(this.views.nameView), this.views.purchasesList.totalValue, DbUtil.readDouble(this.views.codeView), this.views.searchInput.getText().toString().trim(), this.views.confirmCheckBox.isChecked(), DbUtil.readDouble(this.views.totalView));
                    }

                    if (this.views.optionFiveButton.isChecked()) {
                        this.views.purchasesList.orderinvoice(DbUtil.readValue(this.views.amountInput), this.views.purchasesList.extraValue, supid, DbUtil.readDouble(this.views.nameView), this.views.purchasesList.totalValue, DbUtil.readDouble(this.views.codeView), this.views.searchInput.getText().toString().trim());
                    }

                    if (this.views.optionSixButton.isChecked()) {
                        this.views.purchasesList.exstoreinvoice(DbUtil.readValue(this.views.amountInput), this.views.purchasesList.extraValue, supid, DbUtil.readDouble(this.views.nameView), this.views.purchasesList.totalValue, DbUtil.readDouble(this.views.codeView), this.views.searchInput.getText().toString().trim());
                    }
                } else {
                    this.views.purchasesList.openPropur();
                }

                // Hides the keyboard for the total field's window; any failure is ignored because
                // the save has already run.
                try {
                    InputMethodManager imm = (InputMethodManager) this.views.purchasesList.getSystemService("input_method");
                    imm.hideSoftInputFromWindow(this.views.totalView.getWindowToken(), 0);
                } catch (Exception e) {
                }

            }
        } else {
            ErrorTip.show(this.views.amountInput, this.views.purchasesList.getString(R.string.txt1244));
            this.views.amountInput.requestFocus();
            // The confirm box is shown only when MPOSStatic.addtobln is set; checking it lets a
            // later click pass the option four amount check.
            if (MPOSStatic.addtobln) {
                this.views.confirmCheckBox.setVisibility(View.VISIBLE);
            }
        }

    }
}
