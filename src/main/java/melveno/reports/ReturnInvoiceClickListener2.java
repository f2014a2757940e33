/*
 * Validates an invoice chosen for return and fills the return screen with the party's debt, the
 * invoice total, the paid amount and what remains, for either the sales return activity or the
 * purchase return activity depending on kind. The constructor only stores the views. onClick casts
 * activity to the matching class and checks the return method and the invoice status in the
 * database. It then runs a fixed chain of queries whose results feed one another: debt is other
 * invoices plus any positive balance, total is subtotal plus tax, paid is the total or the
 * recorded credit, and remaining is paid minus debt.
 */
package melveno.reports;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import melveno.reports.CurrencyFormatter.DbUtil;

/**
 * All view references are final and set once at construction; the listener keeps no other state,
 * so every click recomputes everything from the database.
 */
public final class ReturnInvoiceClickListener2 implements View.OnClickListener {
    // 0 = sales invoice return (Returninvo), otherwise purchase invoice return (Returninvop)
    public final int kind;
    /**
     * Must be a Returninvo when kind is 0 and a Returninvop otherwise, because onClick casts it
     * without checking its type.
     */
    public final AppCompatActivity activity;
    public final RadioButton byInvoiceRadio;
    public final RadioButton withoutInvoiceRadio;
    public final EditText invoiceNumberEdit;
    public final Button saveButton;
    public final RadioButton defaultOptionRadio;
    public final RadioButton balanceOptionRadio;
    public final TextView debtText;
    public final TextView invoiceTotalText;
    public final TextView paidText;
    public final RadioButton amountOptionRadio;
    public final TextView remainingText;
    public final RadioButton settledOptionRadio;
    public final RadioButton finalOptionRadio;
    public final TextView partyNameText;

    public ReturnInvoiceClickListener2(AppCompatActivity activity, RadioButton byInvoiceRadio,
            RadioButton withoutInvoiceRadio, EditText invoiceNumberEdit, Button saveButton,
            RadioButton defaultOptionRadio, RadioButton balanceOptionRadio, TextView debtText,
            TextView invoiceTotalText, TextView paidText, RadioButton amountOptionRadio,
            TextView remainingText, RadioButton settledOptionRadio, RadioButton finalOptionRadio,
            TextView partyNameText, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.byInvoiceRadio = byInvoiceRadio;
        this.withoutInvoiceRadio = withoutInvoiceRadio;
        this.invoiceNumberEdit = invoiceNumberEdit;
        this.saveButton = saveButton;
        this.defaultOptionRadio = defaultOptionRadio;
        this.balanceOptionRadio = balanceOptionRadio;
        this.debtText = debtText;
        this.invoiceTotalText = invoiceTotalText;
        this.paidText = paidText;
        this.amountOptionRadio = amountOptionRadio;
        this.remainingText = remainingText;
        this.settledOptionRadio = settledOptionRadio;
        this.finalOptionRadio = finalOptionRadio;
        this.partyNameText = partyNameText;
    }

    @Override
    public final void onClick(View view) {
        // Both branches run the same steps and differ only in the activity class, the database
        // helper field, the tables queried and whether the party is a customer or a supplier.
        switch (kind) {
            case 0: {
                boolean checked = byInvoiceRadio.isChecked();
                Returninvo returnActivity = (Returninvo) activity;
                // One of the two return methods must be selected before anything else runs;
                // otherwise a toast is shown and the screen is left unchanged.
                if (!checked && !withoutInvoiceRadio.isChecked()) {
                    Toast.makeText(returnActivity.getApplicationContext(), "يجب تحديد طريقة الإرجاع", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Invoice checks run only for the by-invoice method; the without-invoice path goes
                // straight to filling the screen from whatever text the invoice field holds.
                if (byInvoiceRadio.isChecked()) {
                    if (invoiceNumberEdit.getText().length() < 1) {
                        ErrorTip.show(invoiceNumberEdit, "يجب ادخال رقم الفاتورة");
                        Toast.makeText(returnActivity.getApplicationContext(), "يجب ادخال رقم الفاتورة", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String returnedQuery = "Select  invoice_no from  tbl_invoice_mst where (invoice_status = 'R' ) and  invoice_no="
                            + invoiceNumberEdit.getText();
                    // An invoice already marked with status R is rejected first, so an invoice
                    // cannot be returned twice.
                    if (returnActivity.db.isexesst(returnActivity.getApplicationContext(), returnedQuery)) {
                        ErrorTip.show(invoiceNumberEdit, " سبق الإرجاع");
                        return;
                    }
                    String issuedQuery = "Select  invoice_no from  tbl_invoice_mst where (invoice_status = 'I' or invoice_status = 'U') and  invoice_no="
                            + invoiceNumberEdit.getText();
                    if (!returnActivity.db.isexesst(returnActivity.getApplicationContext(), issuedQuery)) {
                        ErrorTip.show(invoiceNumberEdit, " رقم الفاتورة غير صحيح");
                        return;
                    }
                }
                // Reached only after validation passes, so the save button stays hidden for
                // rejected input.
                saveButton.setVisibility(View.VISIBLE);
                String invoiceNo = invoiceNumberEdit.getText().toString().trim();
                // customerId is written into the activity and then reused by the debt, balance and
                // name queries below.
                returnActivity.customerId = DbUtil.queryValue("Select  customerid  from  tbl_invoice_mst where invoice_no=", invoiceNo,
                        returnActivity.db, returnActivity.getApplicationContext());
                // Sums invoice_amount over this customer's debit rows for every other invoice, so
                // the invoice being returned is not counted in its own debt.
                String otherDebts = returnActivity.db.returnvalue(returnActivity.getApplicationContext(),
                        "select  (COALESCE(sum(invoice_amount),0)) from tbl_customers_debit_mst where invoice_no<>" + invoiceNo
                        + " and customerid=" + returnActivity.customerId);
                Double balance = returnActivity.db.returnnumber(returnActivity.getApplicationContext(),
                        "select (COALESCE(sum(tbl_customers_Balance_mst.debt_amount),0))-(COALESCE(sum(tbl_customers_Balance_mst.credit_amount),0))    from tbl_customers_Balance_mst where   customerid="
                        + returnActivity.customerId);
                double previousBalance = balance;
                // A negative balance counts as zero, so only a positive balance adds to the debt.
                if (previousBalance < 0.0) {
                    previousBalance = 0.0;
                }
                // The balance table is hidden first and shown again only if otherDebts parses; a
                // non-numeric result leaves it hidden and sets the debt to 0.
                returnActivity.balanceTable.setVisibility(View.GONE);
                defaultOptionRadio.setChecked(true);
                double debt;
                try {
                    balanceOptionRadio.setChecked(true);
                    // For example, otherDebts "150" with a balance of -30 gives previousBalance 0
                    // and a debt of 150.0; with a balance of 40 the debt is 190.0.
                    debt = Double.parseDouble(otherDebts) + previousBalance;
                    returnActivity.balanceTable.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    debt = 0.0;
                }
                debtText.setText("" + debt);
                // The subtotal is the sum of price times quantity over the invoice lines, minus
                // the summed discounts.
                String subtotal = DbUtil.queryValue("select (sum(product_price*product_quantity))-COALESCE(sum(discount),0) from tbl_invoice_mst where invoice_no=",
                        invoiceNo, returnActivity.db, returnActivity.getApplicationContext());
                String tax = DbUtil.queryValue("select  COALESCE(sum(tax),0) from tbl_invoice_mst where invoice_no=", invoiceNo,
                        returnActivity.db, returnActivity.getApplicationContext());
                try {
                    // Parsed only to test that the tax text is numeric; on failure it becomes "0",
                    // so the total below can still be parsed.
                    Double.valueOf(tax).doubleValue();
                } catch (Exception e) {
                    tax = "0";
                }
                double subtotalValue = Double.parseDouble(subtotal);
                // The total is tax plus subtotal; for example, a subtotal of 200 and tax of 30
                // show "230.0".
                invoiceTotalText.setText("" + (Double.parseDouble(tax) + subtotalValue));
                String invoiceType = DbUtil.queryValue("select invoice_type from tbl_invoice_mst where invoice_no=", invoiceNo,
                        returnActivity.db, returnActivity.getApplicationContext());
                String paidAmount;
                try {
                    paidAmount = returnActivity.db.returnvalue(returnActivity.getApplicationContext(),
                            "SELECT  COALESCE((credit_amount),'0')   FROM tbl_customers_debit_mst   where    invoice_no='"
                            + invoiceNo + "'");
                    // An empty result is treated as nothing paid.
                    if (paidAmount.length() < 1) {
                        paidAmount = "0";
                    }
                } catch (Exception e) {
                    paidAmount = "0";
                }
                // The paid amount defaults to the invoice total. For invoice_type "1" it is
                // replaced by the credit_amount recorded against this invoice, so only what was
                // actually paid is shown.
                paidText.setText(invoiceTotalText.getText().toString());
                if (invoiceType.equals("1")) {
                    paidText.setText("" + Double.parseDouble(paidAmount));
                }
                // Remaining is paid minus debt: paid 230 with a debt of 150 leaves 80.0, while
                // paid 100 with a debt of 150 gives -50, which is shown as 0 with the settled
                // option checked.
                double remaining = Double.parseDouble(paidText.getText().toString()) - debt;
                // When nothing was paid or there is no debt, the default option is checked again.
                if (DbUtil.textToDouble(paidText) <= 0.0 || debt <= 0.0) {
                    defaultOptionRadio.setChecked(true);
                }
                amountOptionRadio.setChecked(true);
                remainingText.setText("" + remaining);
                if (remaining <= 0.0) {
                    settledOptionRadio.setChecked(true);
                    remainingText.setText("0");
                }
                finalOptionRadio.setChecked(true);
                // The party name is read from the customer table using the id found above.
                String customerName = returnActivity.db.returnvalue(returnActivity.getApplicationContext(),
                        "select customername from tbl_customers_mst where customerid=" + returnActivity.customerId);
                partyNameText.setText(customerName);
                return;
            }
            default: {
                // Same flow as the sales branch, but it uses the purchases tables, the supplier
                // tables and the activity's mposTools helper.
                boolean checked = byInvoiceRadio.isChecked();
                Returninvop purchaseActivity = (Returninvop) activity;
                if (!checked && !withoutInvoiceRadio.isChecked()) {
                    Toast.makeText(purchaseActivity.getApplicationContext(), "يجب تحديد طريقة الإرجاع", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (byInvoiceRadio.isChecked()) {
                    if (invoiceNumberEdit.getText().length() < 1) {
                        ErrorTip.show(invoiceNumberEdit, "يجب ادخال رقم الفاتورة");
                        Toast.makeText(purchaseActivity.getApplicationContext(), "يجب ادخال رقم الفاتورة", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String returnedQuery = "Select  invoice_no from  tbl_purchases_mst where (invoice_status = 'R' ) and  invoice_no="
                            + invoiceNumberEdit.getText();
                    if (purchaseActivity.mposTools.isexesst(purchaseActivity.getApplicationContext(), returnedQuery)) {
                        ErrorTip.show(invoiceNumberEdit, " سبق الإرجاع");
                        return;
                    }
                    String issuedQuery = "Select  invoice_no from  tbl_purchases_mst where (invoice_status = 'I' or invoice_status = 'U') and  invoice_no="
                            + invoiceNumberEdit.getText();
                    if (!purchaseActivity.mposTools.isexesst(purchaseActivity.getApplicationContext(), issuedQuery)) {
                        ErrorTip.show(invoiceNumberEdit, " رقم الفاتورة غير صحيح");
                        return;
                    }
                }
                saveButton.setVisibility(View.VISIBLE);
                String invoiceNo = invoiceNumberEdit.getText().toString().trim();
                // supplierId is stored on the activity and then reused by the debt, balance and
                // name queries in this branch.
                purchaseActivity.supplierId = DbUtil.queryValue("Select  supplierid  from  tbl_purchases_mst where invoice_no=", invoiceNo,
                        purchaseActivity.mposTools, purchaseActivity.getApplicationContext());
                String otherDebts = purchaseActivity.mposTools.returnvalue(purchaseActivity.getApplicationContext(),
                        "select  (COALESCE(sum(invoice_amount),0)) from tbl_supplier_debit_mst where invoice_no<>" + invoiceNo
                        + " and supplierid=" + purchaseActivity.supplierId);
                // Here credits are subtracted from debits in the opposite order to the customer
                // query; as before, only a positive result adds to the debt.
                Double balance = purchaseActivity.mposTools.returnnumber(purchaseActivity.getApplicationContext(),
                        "select  (COALESCE(sum(tbl_supplier_Balance_mst.credit_amount),0))-(COALESCE(sum(tbl_supplier_Balance_mst.debt_amount),0))    from tbl_supplier_Balance_mst where   supplierid="
                        + purchaseActivity.supplierId);
                double previousBalance = balance;
                if (previousBalance < 0.0) {
                    previousBalance = 0.0;
                }
                // layoutcusb plays the same role as balanceTable: it stays hidden unless
                // otherDebts parses.
                purchaseActivity.layoutcusb.setVisibility(View.GONE);
                defaultOptionRadio.setChecked(true);
                double debt;
                try {
                    balanceOptionRadio.setChecked(true);
                    // For example, otherDebts "80" with a balance of 20 gives a debt of 100.0; a
                    // balance of -20 gives 80.0.
                    debt = Double.parseDouble(otherDebts) + previousBalance;
                    purchaseActivity.layoutcusb.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    debt = 0.0;
                }
                debtText.setText("" + debt);
                String subtotal = DbUtil.queryValue("select (sum(product_price*product_quantity))-COALESCE(sum(discount),0) from tbl_purchases_mst where invoice_no=",
                        invoiceNo, purchaseActivity.mposTools, purchaseActivity.getApplicationContext());
                String tax = DbUtil.queryValue("select  COALESCE(sum(tax),0) from tbl_purchases_mst where invoice_no=", invoiceNo,
                        purchaseActivity.mposTools, purchaseActivity.getApplicationContext());
                try {
                    Double.valueOf(tax).doubleValue();
                } catch (Exception e) {
                    tax = "0";
                }
                double subtotalValue = Double.parseDouble(subtotal);
                invoiceTotalText.setText("" + (Double.parseDouble(tax) + subtotalValue));
                String invoiceType = DbUtil.queryValue("select invoice_type from tbl_purchases_mst where invoice_no=", invoiceNo,
                        purchaseActivity.mposTools, purchaseActivity.getApplicationContext());
                String paidAmount;
                try {
                    paidAmount = purchaseActivity.mposTools.returnvalue(purchaseActivity.getApplicationContext(),
                            "SELECT  COALESCE((credit_amount),'0')   FROM tbl_supplier_debit_mst   where    invoice_no='"
                            + invoiceNo + "'");
                    if (paidAmount.length() < 1) {
                        paidAmount = "0";
                    }
                } catch (Exception e) {
                    paidAmount = "0";
                }
                paidText.setText(invoiceTotalText.getText().toString());
                // For invoice_type "1", the recorded credit replaces the total as the paid figure,
                // just as in the sales branch.
                if (invoiceType.equals("1")) {
                    paidText.setText("" + Double.parseDouble(paidAmount));
                }
                // With paid 100.0 and a debt of 100.0, remaining is 0, so the settled option is
                // checked and "0" is shown.
                double remaining = Double.parseDouble(paidText.getText().toString()) - debt;
                if (DbUtil.textToDouble(paidText) <= 0.0 || debt <= 0.0) {
                    defaultOptionRadio.setChecked(true);
                }
                amountOptionRadio.setChecked(true);
                remainingText.setText("" + remaining);
                if (remaining <= 0.0) {
                    settledOptionRadio.setChecked(true);
                    remainingText.setText("0");
                }
                finalOptionRadio.setChecked(true);
                // The party name is read from the supplier table using supplierId.
                String supplierName = purchaseActivity.mposTools.returnvalue(purchaseActivity.getApplicationContext(),
                        "select suppliername from tbl_supplier_mst where supplierid=" + purchaseActivity.supplierId);
                partyNameText.setText(supplierName);
                return;
            }
        }
    }
}
