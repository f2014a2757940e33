/*
 * Confirms a sales-invoice return. It first checks the note where required and picks the return
 * number. Only when the cash radio is checked does it copy the original invoice lines into
 * tbl_returninvoice_mst inside one InvoiceTransaction, mark the original as returned and adjust
 * the customer's debit and balance tables. Shared state lives on the Returninvo activity reached
 * through views. Its invoiceNumber is read and written across the steps and set back to zero at
 * the end, so the next confirmation computes a fresh number. After the transaction come a balance
 * check, optional tax submission and a full reset of the return form.
 */
package melveno.reports;

import melveno.mis.melveno.InvoiceTransaction;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.UUID;

/**
 * Dialog button handler that ignores which button id was pressed and reads all of its input from
 * the ReturnConfirmListener bundle.
 */
public final class ReturnDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Views and owning activity of the return screen; every read and every UI reset goes through
     * this bundle.
     */
    public final ReturnConfirmListener views;
    /**
     * Original invoice number as text; it is normalised by sqlNumber before it is placed into any
     * SQL.
     */
    public final String invoiceNo;

    public ReturnDialogClickListener(ReturnConfirmListener views, String invoiceNo, View customerView) {
        this.views = views;
        this.invoiceNo = invoiceNo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        double amount;
        String year;
        String invcodatesele;
        String invtype;
        double ammm;
        String returnAmount;
        String sup;

        Returninvo activity = views.activity;
        TextView customerView = views.customerView;
        TextView ttotal = views.totalView;
        TextView txtpaid = views.dateView;
        CompoundButton cash = views.cashRadio;
        TextView customerText = views.refView;
        CompoundButton secrrtreturn = views.listRadio;
        CompoundButton cardreturn = views.radioTwo;
        CompoundButton debtRadio = views.debtRadio;
        // With system code 12 or 6 the note field must pass DbUtil.isInvalid's check before
        // anything is numbered or written; on failure the user gets a toast, an inline error and
        // focus on the field, and the method returns before touching the database.
        if (MPOSStatic.sysccode.trim().equals("12") || MPOSStatic.sysccode.trim().equals("6")) {
            if (CurrencyFormatter.DbUtil.isInvalid(activity.noteField, activity.helper)) {

                Toast.makeText(activity.getApplicationContext(), R.string.txt19, Toast.LENGTH_SHORT).show();
                ErrorTip.show(activity.noteField, activity.getResources().getString(R.string.txt19));
                activity.noteField.requestFocus();
                return;
            }
        }
        // A number below 1 means none is assigned yet (the form reset sets it to 0), so the value
        // after the highest existing return number is taken; an empty table gives 0+1 = 1.
        if (activity.invoiceNumber < 1) {
            activity.invoiceNumber = activity.helper.returnnumber(activity.getApplicationContext(), "SELECT COALESCE(max(invoice_no),0)+1   FROM tbl_returninvoice_mst");
        }
        if (MPOSStatic.sulink || MPOSStatic.issynctopc) {

            // With either sync flag on, Returninvo.resolveInvoiceNo may replace the locally
            // derived number.
            activity.invoiceNumber = Returninvo.resolveInvoiceNo(activity, activity.invoiceNumber);
            if (MPOSStatic.issynctopc) {
                // Keep the return number ahead of the last synced serial
                long suinvo = Long.parseLong(activity.helper.returnvalue(activity.getApplicationContext(),
                        "SELECT COALESCE(\n" +
                        "    (SELECT sr\n" +
                        "     FROM tbl_serials_mst\n" +
                        "     ORDER BY id DESC\n" +
                        "     LIMIT 1),\n" +
                        "    0\n" +
                        ") AS sr"));
                // Example: a local number of 15 with a last synced serial of 20 becomes 21, while
                // a serial of 14 leaves 15 unchanged.
                if (suinvo >= activity.invoiceNumber.longValue()) {
                    activity.invoiceNumber = suinvo + 1.0;
                }
            }
        }
        // All writes happen only for this option; if the cash radio is unchecked the click does
        // nothing beyond numbering.
        if (cash.isChecked()) {
            // The transaction is closed when the block ends and writes count only if commit()
            // below is reached; a RuntimeException thrown before that leaves the save uncommitted
            // and is reported by showSaveError.
            try (InvoiceTransaction tx = InvoiceTransaction.open(activity, activity.helper, false,
                    activity.invoiceNumber, invoiceNo)) {
                activity.paidField.setText("0");
                // Converting inside the try means a non-numeric invoice text throws
                // NumberFormatException and lands in the save-error handler instead of reaching
                // the SQL.
                final String invoiceKey = sqlNumber(invoiceNo);

                activity.returnvaluepro("SELECT   invoice_seq,invoice_no,products_id,product_quantity,product_price  FROM tbl_invoice_mst where invoice_no=" + invoiceKey,
                        "0", false, invoiceKey, "", activity.invoiceNumber);
                // Type of the original invoice: the value "1" switches on the customer-debit
                // handling further down, and anything else goes through the radio-based paths.
                year = activity.helper.returnvalue(activity.getApplicationContext(), "SELECT    invoice_type   FROM tbl_invoice_mst where invoice_no=" + invoiceKey);

                invcodatesele = null;
                try {
                    // One UUID per return, shared by every line row that the INSERT ... SELECT
                    // copies.
                    invcodatesele = UUID.randomUUID().toString();
                } catch (Exception e) {
                }
                // The issafe column gets "2" only when radioOne is checked and the card-return
                // radio is not; a checked card-return radio always forces "1".
                String shiftIssafeTNUM2 = views.radioOne.isChecked() ? "2" : "1";
                if (cardreturn.isChecked()) {
                    shiftIssafeTNUM2 = "1";
                }
                // invtype is "1" for an original of type "1" or when the debt or list radio is
                // checked, otherwise "0".
                invtype = "0";
                if (year.equals("1")) {
                    invtype = "1";
                } else {
                    if (debtRadio.isChecked() || secrrtreturn.isChecked()) {
                        invtype = "1";
                    }
                }
                // Copies every row of the original invoice, with its prices, costs, discounts and
                // taxes, under the new return number. Date and note text have single quotes
                // doubled so user text cannot close the SQL literal, and invoiceold_no keeps the
                // original number. The WHERE clause is appended on the next line.
                activity.insertSql = "INSERT INTO tbl_returninvoice_mst (  invoice_no,customerid, products_id, product_price, product_quantity,invoice_date,  invoice_time,  invoice_type, paid_amount,  remaining_amount, invoice_status, price_cost, discount,tax,pnote,invoiceold_no,expire_date,trnsstatus,produc_disca, invuuid,issafe,invtype,WalletID,ShiftNo ) " +
                        "  select  " + activity.invoiceNumber + ",  customerid,  products_id,  product_price,   product_quantity, '" + activity.dateField.getText().toString().replace("'", "''") + "' , time(CURRENT_TIME, 'localtime') ,  " + invtype + ",paid_amount,remaining_amount,'" + activity.noteField.getText().toString().replace("'", "''") + "',price_cost, discount,tax,pnote,invoice_no,expire_date,'N',produc_disca,'" + invcodatesele + "','" + shiftIssafeTNUM2 + "','1',WalletID," + MPOSStatic.shiftid + " from tbl_invoice_mst ";
                String insertQuery = activity.insertSql + " where invoice_no=" + invoiceKey;
                boolean selectedsalesave = activity.helper.execSQL(activity.getApplicationContext(), insertQuery);
                if (!selectedsalesave) {
                    throw new IllegalStateException("Could not copy invoice lines into tbl_returninvoice_mst");
                }
                sup = " ";
                // The original is flagged 'R' and balances are touched only when the copy
                // succeeded; if it failed, commit is never called and the save error is shown
                // before the post-save steps.
                if (selectedsalesave) {
                    String queryupdate = "UPDATE tbl_invoice_mst   SET  invoice_status = 'R' where invoice_no=" + invoiceKey;
                    activity.helper.execSQL(activity.getApplicationContext(), queryupdate);

                    // By default the refund equals the displayed total; for type "1" originals it
                    // becomes the sum of credit_amount recorded for this invoice and customer,
                    // read before those debit rows are deleted.
                    returnAmount = ttotal.getText().toString();
                    if (year.equals("1")) {

                        String HistoryTable = "select COALESCE(sum(credit_amount),0) from tbl_customers_debit_mst where invoice_no= " + invoiceKey + " and customerid=" + activity.customerId;
                        returnAmount = activity.helper.returnvalue(activity.getApplicationContext(), HistoryTable);
                        // Only invoice_no is filtered here, so the debit rows of this invoice are
                        // removed whatever their customerid.
                        HistoryTable = "delete  from  tbl_customers_debit_mst where invoice_no=" + invoiceKey;
                        activity.helper.execSQL(activity.getApplicationContext(), HistoryTable);
                    }


                    // A customer name longer than three characters counts as a named customer; sup
                    // then suffixes the safe-transaction note and the later balance check.
                    if (customerView.getText().toString().length() > 3) {
                        sup = " من العميل " + customerView.getText().toString();
                        // Runs only when the amount in the view bound as dateView parses above
                        // zero; a non-numeric value throws and aborts the save.
                        if (Double.parseDouble(txtpaid.getText().toString()) > 0) {
                            // dbl is the customer's outstanding invoice_amount on all other
                            // invoices, and amdue is the customer's net balance, debts minus
                            // credits.
                            String HistoryTable = "select  (COALESCE(sum(invoice_amount),0)) from tbl_customers_debit_mst where invoice_no<>" + invoiceKey + " and customerid=" + activity.customerId;
                            String dbl = activity.helper.returnvalue(activity.getApplicationContext(), HistoryTable);

                            double amdue = activity.helper.returnnumber(activity.getApplicationContext(), "select (COALESCE(sum(tbl_customers_Balance_mst.debt_amount),0))-(COALESCE(sum(tbl_customers_Balance_mst.credit_amount),0))    from tbl_customers_Balance_mst where   customerid=" + activity.customerId);
                            if (debtRadio.isChecked()) {
                                if (Double.parseDouble(returnAmount) > 0) {
                                    Double.parseDouble(customerText.getText().toString());
                                    Returninvo.settleDebts(activity, activity.customerId, Double.parseDouble(txtpaid.getText().toString()), invoiceKey);
                                }
                            }
                            // Example: a paid value of 100 against 30 owed on other invoices gives
                            // ammm = 70, the part credited back.
                            ammm = Double.parseDouble(txtpaid.getText().toString()) - Double.parseDouble(dbl);

                            String deleteBalance = "DELETE FROM tbl_customers_Balance_mst WHERE invoice_no =" + invoiceKey;
                            // The list-return option first clears balance rows written earlier for
                            // this invoice.
                            if (secrrtreturn.isChecked()) {
                                activity.helper.execSQL(activity, deleteBalance);
                            }
                            // For originals not of type "1" a credit row is built when the list
                            // option is checked or the customer owes money, but it is inserted
                            // only for a positive ammm with the card-return radio checked.
                            if (secrrtreturn.isChecked() || amdue > 0) {
                                if (!year.equals("1")) {
                                    String creditInsert = "INSERT INTO tbl_customers_Balance_mst (" +
                                            "                             customerid," +
                                            "                             open_amount," +
                                            "                             debt_amount," +
                                            "                             credit_amount," +
                                            "                             cb_date," +
                                            "                             cb_status," +
                                            "                             notes" +
                                            "                         )" +
                                            "                         VALUES (" +
                                            "                             " + activity.customerId + "," +
                                            "                             0," +
                                            "                             0," +
                                            "                             " + ammm + "," +
                                            "\t\t\t\t\t\t\t  '" + SysCalender.curdate() + "'," +
                                            "\t\t\t\t\t\t\t  'sd'," +
                                            "                             ' من إرجاع فاتورة مبيعات رقم " + invoiceKey + "'" +
                                            "                         )";
                                    if (ammm > 0 && cardreturn.isChecked()) {
                                        activity.helper.execSQL(activity, creditInsert);
                                    }
                                }
                            }

                            // For type "1" originals ammm is the full paid value. A debt row
                            // ('ri') and a credit row ('sd') of the same amount are written
                            // together, so the debt-minus-credit sum is unchanged; e.g. 50 adds
                            // +50 and -50. Both rows go in only when ammm > 0 and card return is
                            // checked.
                            if (year.equals("1")) {

                                ammm = Double.parseDouble(txtpaid.getText().toString());
                                String debtInsert = "INSERT INTO tbl_customers_Balance_mst (" +
                                        "                             customerid," +
                                        "                             open_amount," +
                                        "                             debt_amount," +
                                        "                             credit_amount," +
                                        "                             cb_date," +
                                        "                             cb_status," +
                                        "                             notes" +
                                        "                         )" +
                                        "                         VALUES (" +
                                        "                             " + activity.customerId + "," +
                                        "                             0," +
                                        "                             " + ammm + "," +
                                        "                             0," +
                                        "\t\t\t\t\t\t\t  '" + SysCalender.curdate() + "'," +
                                        "\t\t\t\t\t\t\t  'ri'," +
                                        "                             ' من إرجاع فاتورة مبيعات رقم " + invoiceKey + "'" +
                                        "                         )";

                                String sdATR = "INSERT INTO tbl_customers_Balance_mst (" +
                                        "                             customerid," +
                                        "                             open_amount," +
                                        "                             debt_amount," +
                                        "                             credit_amount," +
                                        "                             cb_date," +
                                        "                             cb_status," +
                                        "                             notes" +
                                        "                         )" +
                                        "                         VALUES (" +
                                        "                             " + activity.customerId + "," +
                                        "                             0," +
                                        "                             0," +
                                        "                             " + ammm + "," +
                                        "\t\t\t\t\t\t\t  '" + SysCalender.curdate() + "'," +
                                        "\t\t\t\t\t\t\t  'sd'," +
                                        "                             ' من إرجاع فاتورة مبيعات رقم " + invoiceKey + "'" +
                                        "                         )";
                                if (ammm > 0 && cardreturn.isChecked()) {
                                    activity.helper.execSQL(activity, debtInsert);
                                    activity.helper.execSQL(activity, sdATR);
                                }

                            }
                        }
                    }
                    // amount is the net balance plus all outstanding invoice_amount in
                    // tbl_customers_debit_mst for the customer, read after the writes above.
                    amount = activity.helper.returnnumber(activity.getApplicationContext(), "select (COALESCE(sum(tbl_customers_Balance_mst.debt_amount),0))-(COALESCE(sum(tbl_customers_Balance_mst.credit_amount),0))    from tbl_customers_Balance_mst where   customerid=" + activity.customerId);
                    amount += activity.helper.returnnumber(activity.getApplicationContext(), "SELECT  COALESCE(sum(invoice_amount),0)  as b1 from tbl_customers_debit_mst where customerid=" + activity.customerId);
                    String balanceText = "";
                    if (amount > 0) {
                        balanceText = MPOSStatic.invptxt[27];
                    }
                    if (amount < 0) {
                        balanceText = MPOSStatic.invptxt[26];
                    }
                    balanceText = MPOSStatic.NumberFormatx(BigDecimal.valueOf(amount) + "");
                    // For an unnamed customer the minus sign is dropped from the formatted
                    // balance.
                    if (customerView.getText().toString().length() <= 3) {
                        balanceText = balanceText.replace("-", "");
                    }

                    // Card returns log the refund as a safe transaction; Double.valueOf throws on
                    // a non-numeric returnAmount, which skips the commit below.
                    if (cardreturn.isChecked()) {
                        Returninvo.recordSafeTransaction(activity, Double.valueOf(returnAmount), "إرجاع فاتورة مبيعات رقم " + invoiceKey + sup);
                    }

                    // Reached only after every step above has succeeded.
                    tx.commit();
                }
            } catch (RuntimeException e) {
                InvoiceTransaction.showSaveError(activity, e);
                return;
            }
            try {
                // The balance check runs outside the transaction and its failures are ignored, so
                // it cannot undo a committed return.
                Returninvo.checkCustomerBalance(activity, activity.customerId + "", sup);
            } catch (Exception e) {
            }
            // With code 12 the return is sent through jdtaxtrns when a network is available,
            // otherwise a long toast is shown. The Double number is truncated to an int string,
            // e.g. 21.0 becomes "21".
            if (MPOSStatic.sysccode.trim().equals("12")) {
                if (Returninvo.isNetworkAvailable(activity.getApplicationContext())) {
                    jdtaxtrns jdcrtnu = new jdtaxtrns();
                    try {
                        jdcrtnu.jodsaleconn(activity.getApplicationContext(), Integer.toString((int) Double.parseDouble(activity.invoiceNumber + "")), "2");
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else {
                    Toast.makeText(activity.getApplicationContext(), MessageStrings.r5(), Toast.LENGTH_LONG).show();
                }
            }

            // With code 6 and sulink the return goes through sutaxtrns together with the customer
            // id; its exceptions are swallowed.
            if (MPOSStatic.sysccode.trim().equals("6") && MPOSStatic.sulink) {
                sutaxtrns svcrnty = new sutaxtrns();
                try {
                    svcrnty.sudsaleconn(activity.getApplicationContext(), Integer.toString((int) Double.parseDouble(activity.invoiceNumber + "")), activity.customerId, "2");
                } catch (Exception e) {
                }
            }
            // Zeroing the number makes the next confirmation compute a new one at the start of
            // onClick.
            activity.invoiceNumber = 0.0;
            views.invoiceField.setText("");
            activity.paidField.setText("0");
            activity.dueField.setText("0");
            ttotal.setText("0");
            customerText.setText("0");
            cardreturn.setChecked(true);
            views.partyInput.setText("");
            activity.noteField.setText("");
            views.confirmButton.setVisibility(View.INVISIBLE);
            activity.firstPanel.setVisibility(View.GONE);
            activity.secondPanel.setVisibility(View.GONE);
            views.extraCheck.setChecked(false);
            cash.setChecked(false);
            activity.extraView.setVisibility(View.GONE);
            activity.selectedIndex = -1;
            Calendar c = Calendar.getInstance();
            activity.year = c.get(Calendar.YEAR);
            activity.month = c.get(Calendar.MONTH);
            activity.day = c.get(Calendar.DAY_OF_MONTH);
            // Resets the date field to today as year-month-day; Calendar.MONTH is zero-based, so
            // month index 2 is written as month 3.
            activity.dateField.setText(activity.year + ""
                    + "-" + Returninvo.padTwoDigits(activity.month + 1)
                    + "-" + Returninvo.padTwoDigits(activity.day) + "");
        }

    }

    /**
     * Normalises a numeric string for SQL by trimming spaces and expanding scientific notation,
     * e.g. " 0012.50 " gives "12.50" and "1E+3" gives "1000"; null throws NullPointerException and
     * other non-numbers throw NumberFormatException.
     */
    private static String sqlNumber(String value) {
        return new BigDecimal(value.trim()).toPlainString();
    }
}
