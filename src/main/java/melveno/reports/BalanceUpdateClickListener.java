/*
 * Backs the fixsup balance repair screen with two click modes, and the constructor used picks the
 * mode. Name lookup writes the supplier or customer name for the typed id into resultView. The fix
 * mode refuses to run until that lookup has filled resultView. It then rewrites each debit row
 * whose invoice appears in the summed credit rows, collects the invoice numbers whose update
 * succeeded in activity.updatetab99 and shows them in a toast.
 */
package melveno.reports;

import android.database.Cursor;
import android.database.SQLException;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Click listener for the balance repair screen, selected by {@code kind}:
 *
 * <ul>
 *   <li>{@link #KIND_FIND_NAME}: looks up the supplier or customer name for
 *       the entered id into {@code resultView}.</li>
 *   <li>{@link #KIND_FIX_BALANCES}: rewrites the debit rows per invoice from
 *       the summed credit rows and reports the updated invoice numbers.</li>
 * </ul>
 */
public final class BalanceUpdateClickListener implements View.OnClickListener {

    public static final int KIND_FIND_NAME   = 0;
    public static final int KIND_FIX_BALANCES = 1;

    public final int                 kind;
    public final fixsup              activity;
    public final RadioButton         supplierRadio;
    public final TextView            resultView;
    public final EditText            idField;
    public final RadioButton         customerRadio;

    /** Constructor for {@link #KIND_FIND_NAME}. */
    public BalanceUpdateClickListener(fixsup activity,
                                      RadioButton supplierRadio,
                                      TextView resultView,
                                      EditText idField,
                                      RadioButton customerRadio) {
        // Both constructors take the same views in a different order, so the parameter order, not
        // an argument, selects the mode.
        this.kind          = KIND_FIND_NAME;
        this.activity      = activity;
        this.supplierRadio = supplierRadio;
        this.resultView    = resultView;
        this.idField       = idField;
        this.customerRadio = customerRadio;
    }

    /** Constructor for {@link #KIND_FIX_BALANCES}. */
    public BalanceUpdateClickListener(fixsup activity,
                                      TextView resultView,
                                      RadioButton supplierRadio,
                                      RadioButton customerRadio,
                                      EditText idField) {
        this.kind          = KIND_FIX_BALANCES;
        this.activity      = activity;
        this.resultView    = resultView;
        this.supplierRadio = supplierRadio;
        this.customerRadio = customerRadio;
        this.idField       = idField;
    }

    /** Returns the value as a quoted SQL string literal, doubling single quotes. */
    private static String sqlText(CharSequence value) {
        // This version also adds the surrounding quotes, so the typed id is compared as a string
        // literal.
        return "'" + value.toString().replace("'", "''") + "'";
    }

    @Override
    public void onClick(View v) {
        fixsup a = activity;
        if (kind == KIND_FIND_NAME) {
            // The two radios are tested separately, so when both are checked the customer name is
            // written last and stays.
            if (supplierRadio.isChecked()) {
                resultView.setText(a.mposTools.returnvalue(a.getApplicationContext(),
                    "select suppliername from tbl_supplier_mst where  supplierid =" + sqlText(idField.getText())));
            }
            if (customerRadio.isChecked()) {
                resultView.setText(a.mposTools.returnvalue(a.getApplicationContext(),
                    "select customername from tbl_customers_mst where  customerid =" + sqlText(idField.getText())));
            }
            return;
        }

        // Reset on every fix click so the toast lists only invoices updated by this run.
        a.updatetab99 = "";
        try {
            // An empty or one-character name blocks the fix, so a lookup must have shown a name
            // first.
            if ((resultView.getText().length() < 2)) {
                return;
            }
            if (!supplierRadio.isChecked() && !customerRadio.isChecked()) {
                Toast.makeText(a.getApplicationContext(), "يجب تحديد نوع  ", Toast.LENGTH_SHORT).show();
                return;
            }
            // rebuild supplier debit rows from the credit sums per invoice
            if (customerRadio.isChecked()) {
                // One row comes back per invoice_no: column 0 holds the summed credit_amount and
                // column 1 the invoice number, which is spliced unquoted into the follow-up
                // queries.
                Cursor c = a.mposTools.returndata1(a.getApplicationContext(),
                    "SELECT sum(credit_amount),invoice_no from tbl_supplier_credit_mst where supplierid="
                    + sqlText(idField.getText()) + " group by invoice_no ");
                // With no credit rows the loop is skipped, nothing is updated and the toast shows
                // empty text.
                if ((c.getCount() > 0) && c.moveToFirst()) {
                    do {
                        String invcamt, creditamt;
                        try {
                            // Calling getClass on the result makes a null result throw here, so a
                            // missing debit row falls back to "0" just like a query error.
                            invcamt = a.mposTools.returnvalue(a.getApplicationContext(),
                                "select invoice_amount from tbl_supplier_debit_mst where  supplierid =" + sqlText(idField.getText()) + " and invoice_no=" + c.getString(1));
                            invcamt.getClass();
                        } catch (Exception e) {
                            invcamt = "0";
                        }
                        try {
                            creditamt = a.mposTools.returnvalue(a.getApplicationContext(),
                                "select credit_amount from tbl_supplier_debit_mst where  supplierid =" + sqlText(idField.getText()) + " and invoice_no=" + c.getString(1));
                            creditamt.getClass();
                        } catch (Exception e) {
                            creditamt = "0";
                        }
                        try {
                            // The new invoice_amount is the old invoice_amount plus the old
                            // credit_amount minus the summed credits, and credit_amount becomes
                            // that sum. For example, 70 and 30 with credits summing to 50 give 50
                            // and 50, so the pair still totals 100.
                            double totalamt = ((Double.parseDouble(invcamt) + Double.parseDouble(creditamt)) - Double.parseDouble(c.getString(0)));
                            String scc = "UPDATE tbl_supplier_debit_mst  SET  invoice_amount = " + totalamt + ",    credit_amount = " + c.getString(0) + " WHERE supplierid =" + sqlText(idField.getText()) + " and invoice_no=" + c.getString(1);
                            // Only invoices whose UPDATE reports success are appended, each with a
                            // leading space.
                            if (a.mposTools.execSQL(a.getApplicationContext(), scc)) {
                                a.updatetab99 = a.updatetab99 + " " + c.getString(1);
                            }
                        } catch (Exception ex) {
                            // A non-numeric amount skips only this invoice, and the loop continues
                            // with the next one.
                            ex.printStackTrace();
                        }
                    } while (c.moveToNext());
                }
                c.close();
                a.mposTools.closedb();
                // Clearing the name means the next fix click is refused until another lookup fills
                // it again.
                resultView.setText("");
                Toast.makeText(a.getApplicationContext(), a.updatetab99, Toast.LENGTH_LONG).show();
            }
            // rebuild customer debit rows from the credit sums per invoice
            if (supplierRadio.isChecked()) {
                // This block mirrors the one above step for step, using customerid and the
                // customers tables, so a change to one loop belongs in both.
                Cursor c = a.mposTools.returndata1(a.getApplicationContext(),
                    "SELECT sum(credit_amount),invoice_no from tbl_customers_credit_mst where customerid="
                    + sqlText(idField.getText()) + " group by invoice_no ");
                if ((c.getCount() > 0) && c.moveToFirst()) {
                    do {
                        String invcamt, creditamt;
                        try {
                            invcamt = a.mposTools.returnvalue(a.getApplicationContext(),
                                "select invoice_amount from tbl_customers_debit_mst where  customerid =" + sqlText(idField.getText()) + " and invoice_no=" + c.getString(1));
                            invcamt.getClass();
                        } catch (Exception e) {
                            invcamt = "0";
                        }
                        try {
                            creditamt = a.mposTools.returnvalue(a.getApplicationContext(),
                                "select credit_amount from tbl_customers_debit_mst where  customerid =" + sqlText(idField.getText()) + " and invoice_no=" + c.getString(1));
                            creditamt.getClass();
                        } catch (Exception e) {
                            creditamt = "0";
                        }
                        try {
                            double totalamt = ((Double.parseDouble(invcamt) + Double.parseDouble(creditamt)) - Double.parseDouble(c.getString(0)));
                            String scc = "UPDATE tbl_customers_debit_mst  SET  invoice_amount = " + totalamt + ",    credit_amount = " + c.getString(0) + " WHERE customerid =" + sqlText(idField.getText()) + " and invoice_no=" + c.getString(1);
                            if (a.mposTools.execSQL(a.getApplicationContext(), scc)) {
                                a.updatetab99 = a.updatetab99 + " " + c.getString(1);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } while (c.moveToNext());
                }
                c.close();
                a.mposTools.closedb();
                resultView.setText("");
                Toast.makeText(a.getApplicationContext(), a.updatetab99, Toast.LENGTH_LONG).show();
            }
        } catch (SQLException e) {
            // database error: the update is abandoned silently
        }
    }
}
