/*
 * Handles the click on several unrelated confirmation and choice dialogs, choosing the work by the
 * integer action code fixed at construction. Each instance carries an owner (an activity or
 * another listener) and an argument (an invoice number, file, adapter or edit field), and onClick
 * casts both to the types that action expects. The print actions branch on MPOSStatic.sysptype:
 * "P" shows a progress dialog and starts a PdfExportThread3 with this listener and a report code,
 * while "U" and "B" print directly through the owner, with "U" first making sure USB is connected.
 * Action 1 runs a purchase-invoice return inside one InvoiceTransaction that copies the invoice,
 * settles supplier debit and balance rows, then resets the return form.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.math.BigDecimal;
import melveno.mis.melveno.InvoiceTransaction;

/**
 * All three fields are final and set only by the constructors, so the action a dialog performs is
 * fixed when the listener is created. The instance itself is handed to PdfExportThread3 in the
 * print actions.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    // Selects which dialog this listener handles; owner and argument depend on it.
    public final int action;
    /**
     * Its runtime type must match the action: for example RetSaleList for 0, ReturnSubmitListener
     * for 1, SaleList for 2 and showallgActivity for the default branch. A mismatched pairing
     * fails with ClassCastException only when the button is clicked.
     */
    public final Object owner;
    /**
     * Per-action payload, cast inside each case: an invoice number String for 0 to 3, a UsbAdmin2
     * for 4, an ArrayAdapter for 5, a File for 6 and 7, an EditText for 8, 9 and 11, a backup file
     * name for 13 and a grouping id for the default branch.
     */
    public final Object argument;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Object owner = this.owner;
        Object argument = this.argument;
        switch (this.action) {
            // Reprints a returned sale invoice. The "P" test and the "U"/"B" test look at the same
            // single value, so at most one of the two paths runs for a given setting.
            case 0: {
                boolean isPrinter = MPOSStatic.sysptype.equals("P");
                RetSaleList retSaleList = (RetSaleList) owner;
                if (isPrinter) {
                    try {
                        // The progress dialog is indeterminate and not cancelable. Code 14 tells
                        // the export thread which report to produce, and any exception while
                        // starting it is swallowed, so no print happens and no message is shown.
                        ProgressDialog dialog = ProgressDialog.show(retSaleList, "طباعة", "جاري طباعة التقرير ...يرجي الانتظار...", true);
                        new PdfExportThread3(this, dialog, 14).start();
                    } catch (Exception unused) {
                    }
                }
                if (MPOSStatic.sysptype.equals("U") || MPOSStatic.sysptype.equals("B")) {
                    // Only USB mode reconnects, and only when the admin reports the device as not
                    // connected. Bluetooth mode ("B") goes straight to printing.
                    if (MPOSStatic.sysptype.equals("U") && !retSaleList.mUsbAdmin.GetUsbStatus()) {
                        retSaleList.connectUsb();
                    }
                    String invoiceNo = CurrencyFormatter.DbUtil.appendAll(new StringBuilder(), (String) argument, "");
                    RetSaleListAdapter adapter = RetSaleList.adapter;
                    retSaleList.printInvoice(invoiceNo);
                }
                return;
            }
            // Return of a purchase invoice, where argument is the original invoice number that is
            // also used as str in every SQL filter below.
            case 1: {
                String str = (String) argument;
                ReturnSubmitListener returnSubmitListener = (ReturnSubmitListener) owner;
                Returninvop returninvop = returnSubmitListener.activity;
                TextView textView = returnSubmitListener.supplierText;
                TextView textView2 = returnSubmitListener.firstInfoText;
                // A totalq below 1 means no return number has been assigned yet. The next number
                // is max(invoice_no)+1 from the return table, so a highest number of 41 gives 42,
                // and an empty table gives 0+1 = 1 because of COALESCE.
                if (returninvop.totalq < 1.0d) {
                    returninvop.totalq = returninvop.mposTools.returnnumber(returninvop.getApplicationContext(), "SELECT COALESCE(max(invoice_no),0)+1   FROM tbl_returninvoicep_mst");
                }
                CompoundButton returnCheck = returnSubmitListener.byNumberRadio;
                // All database work, the confirmation and the form reset happen only when the
                // by-number option is checked. Otherwise the click does nothing.
                if (returnCheck.isChecked()) {
                    CompoundButton radioButton = returnSubmitListener.firstChoiceRadio;
                    CompoundButton radioButton2 = returnSubmitListener.secondChoiceRadio;
                    CompoundButton radioButton3 = returnSubmitListener.thirdChoiceRadio;
                    TextView textView3 = returnSubmitListener.thirdInfoText;
                    TextView textView4 = returnSubmitListener.secondInfoText;
                    // Holds the suffix passed to checkSupplierBalance after the commit. It stays a
                    // single space when no supplier name applies.
                    String str2 = " ";
                    try {
                        // Every write below belongs to this transaction. It is committed only at
                        // the end of the success path and closed on both the success and the
                        // failure paths.
                        InvoiceTransaction open = InvoiceTransaction.open(returninvop, returninvop.mposTools, true, returninvop.totalq, (String) argument);
                        try {
                            returninvop.txtcount.setText("0");
                            returnSubmitListener.activity.returnvaluepro("SELECT   invoice_seq,invoice_no,products_id,product_quantity,product_price  FROM tbl_purchases_mst where invoice_no=" + str, "0", Boolean.FALSE, (String) argument, "", returninvop.totalq);
                            // The original invoice_type steers the rest of the flow. Type "1"
                            // takes its amount from supplier debit rows and writes a matching
                            // credit/debt pair, and any other type may write a single debt row.
                            String returnvalue = returninvop.mposTools.returnvalue(returninvop.getApplicationContext(), "SELECT    invoice_type   FROM tbl_purchases_mst where invoice_no=" + str);
                            boolean equals = returnvalue.equals("1");
                            String str3;
                            // For a type other than "1", the return type becomes "0" only when
                            // neither the first nor the second choice is checked, and "1"
                            // otherwise. The third choice is then checked, so later tests of
                            // thirdChoiceRadio see it as selected.
                            if (!equals) {
                                str3 = !radioButton.isChecked() && !radioButton2.isChecked() ? "0" : "1";
                                radioButton3.setChecked(true);
                            } else {
                                str3 = "1";
                            }
                            // The INSERT ... SELECT copies every tbl_purchases_mst row of the
                            // invoice into the return table. It swaps in the return number totalq,
                            // today's date and current local time, the chosen type, status 'R' and
                            // the current shift, and keeps the original number in invoiceold_no. A
                            // totalq of 42.0 is written as the literal 42.0.
                            StringBuilder sb = new StringBuilder("INSERT INTO tbl_returninvoicep_mst (  invoice_no,supplierid, products_id, product_price, product_quantity,invoice_date,  invoice_time,  invoice_type, paid_amount,  remaining_amount, invoice_status,tax,discount,invoiceold_no,WalletID,ShiftNo  )   select  ");
                            String copyInvoiceSql = sb.append(returninvop.totalq)
                                    .append(",  supplierid,  products_id,  product_price,   product_quantity, '")
                                    .append(SysCalender.curdate())
                                    .append("' , time(CURRENT_TIME, 'localtime') ,  ").append(str3)
                                    .append(",paid_amount,remaining_amount,'R',tax,discount,invoice_no,WalletID,")
                                    .append(MPOSStatic.shiftid).append(" from tbl_purchases_mst ")
                                    .toString();
                            // A failed copy throws IllegalStateException, which the Throwable
                            // handler below closes and rethrows. The outer RuntimeException
                            // handler then shows the save error and returns, so nothing is
                            // committed and the form is not reset.
                            if (returninvop.mposTools.execSQL(returninvop.getApplicationContext(), copyInvoiceSql + " where invoice_no=" + str)) {
                                // Marks the original purchase invoice as returned once its rows
                                // have been copied.
                                String str4 = "UPDATE tbl_purchases_mst   SET  invoice_status = 'R' where invoice_no=" + str;
                                returninvop.mposTools.execSQL(returninvop.getApplicationContext(), str4);
                                // This amount starts as the second info text. For a type "1"
                                // invoice it is replaced by the summed credit_amount of this
                                // invoice's supplier debit rows, and those rows are then deleted.
                                // It feeds the payment test at the first choice and the safe entry
                                // at the end.
                                String charSequence = textView4.getText().toString();
                                if (returnvalue.equals("1")) {
                                    charSequence = returninvop.mposTools.returnvalue(returninvop.getApplicationContext(), "select COALESCE(sum(credit_amount),0) from tbl_supplier_debit_mst where invoice_no= " + str + " and supplierid=" + returninvop.supplierId);
                                    returninvop.mposTools.execSQL(returninvop.getApplicationContext(), "delete  from  tbl_supplier_debit_mst where invoice_no=" + str);
                                }
                                // A supplier text of three characters or fewer counts as no
                                // supplier, so every supplier balance step is skipped and the
                                // suffix stays " ". Otherwise the suffix names the supplier.
                                if (textView.getText().toString().length() <= 3) {
                                    str2 = " ";
                                } else {
                                    str2 = " من المورد " + textView.getText().toString();
                                    // Balance rows are only touched when the first info amount is
                                    // positive. Non-numeric text makes parseDouble throw
                                    // NumberFormatException, which rolls the whole return back
                                    // through the handlers below.
                                    if (Double.parseDouble(textView2.getText().toString()) > 0.0d) {
                                        // Sum of invoice_amount over this supplier's debit rows
                                        // for all other invoices. It is subtracted from the
                                        // returned amount just below.
                                        String returnvalue2 = returninvop.mposTools.returnvalue(returninvop.getApplicationContext(), "select  (COALESCE(sum(invoice_amount),0)) from tbl_supplier_debit_mst where invoice_no<>" + str + " and supplierid=" + returninvop.supplierId);
                                        // Current supplier balance, computed as credits minus
                                        // debts. When it is positive, a debt row may be written
                                        // even without the second choice.
                                        Double balance = returninvop.mposTools.returnnumber(returninvop.getApplicationContext(), "select  (COALESCE(sum(tbl_supplier_Balance_mst.credit_amount),0))-(COALESCE(sum(tbl_supplier_Balance_mst.debt_amount),0))    from tbl_supplier_Balance_mst where   supplierid=" + returninvop.supplierId);
                                        double doubleValue = balance;
                                        if (radioButton.isChecked() && Double.parseDouble(charSequence) > 0.0d) {
                                            String supplierId = returninvop.supplierId;
                                            Double.parseDouble(textView3.getText().toString());
                                            Returninvop.applyDebitPayments(returninvop, supplierId, Double.parseDouble(textView2.getText().toString()), str);
                                        }
                                        // Amount for the debt row. For example, a returned amount
                                        // of 500 with 200 still owed on other invoices gives 300.
                                        double doubleValue2 = Double.parseDouble(textView2.getText().toString()) - Double.parseDouble(returnvalue2);
                                        Double valueOf = doubleValue2;
                                        String str6 = "DELETE FROM tbl_supplier_Balance_mst WHERE invoice_no =" + str;
                                        // The second choice first removes any balance rows already
                                        // tied to this invoice number.
                                        if (radioButton2.isChecked()) {
                                            returninvop.mposTools.execSQL(returninvop, str6);
                                        }
                                        // Only for types other than "1". The debt row is built
                                        // when the second choice is checked or the balance is
                                        // positive, but it is written only for a positive amount
                                        // while the third choice is checked.
                                        if ((radioButton2.isChecked() || doubleValue > 0.0d) && !returnvalue.equals("1")) {
                                            String str7 = "INSERT INTO tbl_supplier_Balance_mst (                             supplierid,                             open_amount,                             debt_amount,                             credit_amount,                             sb_date,                             sb_status,                             notes                         )                         VALUES (                             "
                                                    + returninvop.supplierId
                                                    + ",                             0,                             "
                                                    + valueOf
                                                    + ",                             0,\t\t\t\t\t\t\t  '"
                                                    + SysCalender.curdate()
                                                    + "',\t\t\t\t\t\t\t  'sd',                             ' من إرجاع فاتورة مشتريات رقم "
                                                    + str + "'                         )";
                                            if (doubleValue2 > 0.0d && radioButton3.isChecked()) {
                                                returninvop.mposTools.execSQL(returninvop, str7);
                                            }
                                        }
                                        // A type "1" invoice writes a credit row ('ri') and a debt
                                        // row ('sd') of the same amount. For example, 250 adds 250
                                        // to both columns, so the credit-minus-debt balance is
                                        // unchanged. Both rows need a positive amount and the
                                        // third choice.
                                        if (returnvalue.equals("1")) {
                                            double parseDouble = Double.parseDouble(textView2.getText().toString());
                                            Double valueOf2 = parseDouble;
                                            String str8 = "INSERT INTO tbl_supplier_Balance_mst (                             supplierid,                             open_amount,                             debt_amount,                             credit_amount,                             sb_date,                             sb_status,                             notes                         )                         VALUES (                             "
                                                    + returninvop.supplierId
                                                    + ",                             0,                             0,                             "
                                                    + valueOf2 + ",\t\t\t\t\t\t\t  '" + SysCalender.curdate()
                                                    + "',\t\t\t\t\t\t\t  'ri',                             ' من إرجاع فاتورة مشتريات رقم "
                                                    + str + "'                         )";
                                            String str9 = "INSERT INTO tbl_supplier_Balance_mst (                             supplierid,                             open_amount,                             debt_amount,                             credit_amount,                             sb_date,                             sb_status,                             notes                         )                         VALUES (                             "
                                                    + returninvop.supplierId
                                                    + ",                             0,                             "
                                                    + valueOf2
                                                    + ",                             0,\t\t\t\t\t\t\t  '"
                                                    + SysCalender.curdate()
                                                    + "',\t\t\t\t\t\t\t  'sd',                             ' من إرجاع فاتورة مشتريات رقم "
                                                    + str + "'                         )";
                                            if (parseDouble > 0.0d && radioButton3.isChecked()) {
                                                returninvop.mposTools.execSQL(returninvop, str8);
                                                returninvop.mposTools.execSQL(returninvop, str9);
                                            }
                                        }
                                    }
                                }
                                try {
                                    // Supplier total is credits minus debts plus outstanding debit
                                    // invoices. The label is invptxt[26] when the total is above
                                    // zero, invptxt[27] when it is below zero and empty at zero,
                                    // and the minus sign is removed from the number. For example,
                                    // credits 100, debts 300 and debits 50 give -150, shown as 150
                                    // with label 27. Failures here are ignored.
                                    Double creditBalance = returninvop.mposTools.returnnumber(returninvop.getApplicationContext(), "select       (COALESCE(sum(tbl_supplier_Balance_mst.credit_amount),0))-(COALESCE(sum(tbl_supplier_Balance_mst.debt_amount),0))  from tbl_supplier_Balance_mst where   supplierid=" + returninvop.supplierId);
                                    double creditValue = creditBalance;
                                    Double debitTotal = returninvop.mposTools.returnnumber(returninvop.getApplicationContext(), "SELECT  COALESCE(sum(invoice_amount),0)  as b1 from tbl_supplier_debit_mst where supplierid=" + returninvop.supplierId);
                                    double total = creditValue + debitTotal;
                                    String negativeLabel = total < 0.0d ? MPOSStatic.invptxt[27] : "";
                                    String label = total > 0.0d ? MPOSStatic.invptxt[26] : negativeLabel;
                                    BigDecimal decimal = BigDecimal.valueOf(total);
                                    String formatted = MPOSStatic.NumberFormatx(new StringBuilder().append(decimal).append("").toString());
                                    returninvop.lastsear = " رصيد المورد( " + textView.getText().toString() + ") = " + formatted.replace("-", "") + " " + label;
                                    returninvop.lastsear = "";
                                } catch (Exception unused) {
                                }
                                // The third choice records the returned amount as a safe entry.
                                // Double.valueOf throws on non-numeric text, which also aborts the
                                // transaction.
                                if (radioButton3.isChecked()) {
                                    Returninvop.insertSafeEntry(returninvop, Double.valueOf(charSequence), "إرجاع فاتورة مشتريات رقم " + str);
                                }
                                // The commit comes last, so any exception raised by an earlier
                                // step in this block leaves the database as it was before the
                                // click.
                                open.commit();
                            } else {
                                throw new IllegalStateException("Could not copy invoice " + str + " into return table");
                            }
                        } catch (Throwable th) {
                            try {
                                open.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                            throw th;
                        }
                        open.close();
                    } catch (RuntimeException e) {
                        InvoiceTransaction.showSaveError(returninvop, e);
                        return;
                    }
                    try {
                        // Runs after the commit, so its failures are ignored and never undo the
                        // return.
                        Returninvop.checkSupplierBalance(returninvop, "" + returninvop.supplierId, str2);
                    } catch (Exception unused) {
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(returninvop);
                    builder.setMessage("تم إرجاع الفاتورة" + returninvop.lastsear);
                    builder.setNeutralButton("موافق", null);
                    builder.create().show();
                    // The toast shows debts minus credits, which is the opposite sign of the
                    // balance queries inside the transaction.
                    Double balance = returninvop.mposTools.returnnumber(returninvop, "select     (COALESCE(sum(tbl_supplier_Balance_mst.debt_amount),0)) -(COALESCE(sum(tbl_supplier_Balance_mst.credit_amount),0))  from tbl_supplier_Balance_mst where   supplierid=" + returninvop.supplierId);
                    double balanceValue = balance;
                    Toast.makeText(returninvop.getApplicationContext(), "" + balanceValue, Toast.LENGTH_LONG).show();
                    // Resetting totalq to zero makes the next return fetch a fresh number at the
                    // top of this case. The lines that follow clear the inputs, hide the selection
                    // layouts and uncheck both mode radios.
                    returninvop.totalq = 0.0d;
                    returnSubmitListener.invoiceNumberInput.setText("");
                    returninvop.txtcount.setText("0");
                    returninvop.txtcountv.setText("0");
                    textView4.setText("0");
                    textView3.setText("0");
                    radioButton3.setChecked(true);
                    returnSubmitListener.searchInput.setText("");
                    returnSubmitListener.submitButton.setVisibility(View.INVISIBLE);
                    returninvop.layoutselectinv.setVisibility(View.GONE);
                    returninvop.layoutcusb.setVisibility(View.GONE);
                    returnSubmitListener.fromListRadio.setChecked(false);
                    returnCheck.setChecked(false);
                    returninvop.layoutselect.setVisibility(View.GONE);
                    returninvop.selectitem = -1;
                }
                return;
            }
            // Prints a sale invoice and always writes a system-log entry, whichever printer type
            // is configured.
            case 2: {
                boolean isPrinter = MPOSStatic.sysptype.equals("P");
                SaleList saleList = (SaleList) owner;
                if (isPrinter) {
                    try {
                        ProgressDialog dialog = ProgressDialog.show(saleList, "طباعة", "جاري طباعة التقرير ...يرجي الانتظار...", true);
                        new PdfExportThread3(this, dialog, 18).start();
                    } catch (Exception unused) {
                    }
                }
                boolean isUsb = MPOSStatic.sysptype.equals("U");
                String invoiceNo = (String) argument;
                if (isUsb || MPOSStatic.sysptype.equals("B")) {
                    if (MPOSStatic.sysptype.equals("U")) {
                        SaleListAdapter adapter = SaleList.adapter;
                        // connectUsb reports success as a boolean, and a failed attempt is retried
                        // once before printing.
                        if (!saleList.connectUsb()) {
                            saleList.connectUsb();
                        }
                    }
                    // The current printCount is passed and then incremented, so repeated prints
                    // from the same SaleList get increasing counts.
                    saleList.printInvoice(saleList.printCount, CurrencyFormatter.DbUtil.concat(invoiceNo, ""));
                    saleList.printCount++;
                }
                SaleList saleList2 = (SaleList) owner;
                mpostools tools = saleList2.tools;
                // The invoice number is parsed as a double and truncated, so "15.0" becomes "15".
                // A non-numeric argument throws NumberFormatException here, after any printing has
                // already started.
                String invoiceNumber = "" + Double.valueOf(invoiceNo).longValue();
                String date = SysCalender.curdate();
                String username = MPOSStatic.username;
                // Logs event 102 with the whole-number invoice, the raw argument, today's date and
                // the current user.
                tools.execSQLsyslog(saleList2, 102, "rprintsaleinv", invoiceNumber, (String) argument, date, username, " طباعه فاتورة بيع");
                return;
            }
            // Same flow as action 0 for SaleLists2, with report code 19 and openUsb for
            // reconnection.
            case 3: {
                boolean isPrinter = MPOSStatic.sysptype.equals("P");
                SaleLists2 saleLists2 = (SaleLists2) owner;
                if (isPrinter) {
                    try {
                        ProgressDialog dialog = ProgressDialog.show(saleLists2, "طباعة", "جاري طباعة التقرير ...يرجي الانتظار...", true);
                        new PdfExportThread3(this, dialog, 19).start();
                    } catch (Exception unused) {
                    }
                }
                if (MPOSStatic.sysptype.equals("U") || MPOSStatic.sysptype.equals("B")) {
                    if (MPOSStatic.sysptype.equals("U") && !saleLists2.mUsbAdmin.GetUsbStatus()) {
                        saleLists2.openUsb();
                    }
                    String invoiceNo = CurrencyFormatter.DbUtil.appendAll(new StringBuilder(), (String) argument, "");
                    SaleListAdapters2 adapter = SaleLists2.adapter;
                    saleLists2.printInvoice(invoiceNo);
                }
                return;
            }
            // Passes the PrintDemo activity to the UsbAdmin2 argument, then closes the dialog
            // explicitly.
            case 4: {
                PrintDemo printDemo = ((PrintTypeClickListener) owner).activity;
                ((UsbAdmin2) argument).UsbAdminunr(printDemo);
                dialogInterface.dismiss();
                return;
            }
            // Each adapter item is split at its first '+'. The text before it, trimmed, goes into
            // the printer IP field, and the text from the '+' onward, trimmed, becomes
            // printerName, so "host + name" gives "host" and "+ name". An item with no '+' makes
            // substring throw before any field is set, and the click then changes nothing.
            case 5: {
                PrintTypeClickListener printTypeClickListener = (PrintTypeClickListener) owner;
                try {
                    String item = (String) ((ArrayAdapter) argument).getItem(i);
                    printTypeClickListener.activity.printerIpEdit.setText(item.substring(0, item.toLowerCase().indexOf("+")).trim());
                    printTypeClickListener.activity.printerName = item.substring(item.toLowerCase().indexOf("+"), item.length()).trim();
                } catch (Exception unused) {
                }
                return;
            }
            // Deletes the chosen image file and then the barcode-named companion file. For
            // example, barcode 123 gives the path .../MicroPOS/MPOSIMGS/123M. From SDK 29 the
            // folder lies under the app's external files directory, and below 29 it lies under the
            // shared external storage root.
            case 6: {
                ((File) argument).delete();
                String str8 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MicroPOS/MPOSIMGS/";
                int sdkInt = Build.VERSION.SDK_INT;
                ProductImageClickListener productImageClickListener = (ProductImageClickListener) owner;
                String u = sdkInt >= 29 ? productImageClickListener.activity.getApplicationContext().getExternalFilesDir(null) + "/MicroPOS/MPOSIMGS/" : str8;
                File file = new File(new StringBuilder(u).append(ProductsAdd.txtbarcode.getText().toString().trim()).append("M").toString());
                if (file.exists()) {
                    file.delete();
                }
                // Clears the shown image whether or not either file existed or was deleted.
                productImageClickListener.activity.productImage.setImageBitmap(null);
                return;
            }
            // Same deletion as action 6, but the barcode is read from ProductsAdd2 and the image
            // view of DeleteImageListener's activity is cleared.
            case 7: {
                ((File) argument).delete();
                String str9 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MicroPOS/MPOSIMGS/";
                int sdkInt = Build.VERSION.SDK_INT;
                DeleteImageListener deleteImageListener = (DeleteImageListener) owner;
                String u2 = sdkInt >= 29 ? deleteImageListener.activity.getApplicationContext().getExternalFilesDir(null) + "/MicroPOS/MPOSIMGS/" : str9;
                File file2 = new File(new StringBuilder(u2).append(ProductsAdd2.txtbarcode.getText().toString().trim()).append("M").toString());
                if (file2.exists()) {
                    file2.delete();
                }
                deleteImageListener.activity.productImage.setImageBitmap(null);
                return;
            }
            // Hides the soft keyboard for the given edit field. Any failure, such as a missing
            // window token, is ignored.
            case 8:
                try {
                    ((InputMethodManager) ((PurchaseEditClickListener2) owner).adapter.context.getSystemService("input_method")).hideSoftInputFromWindow(((EditText) argument).getWindowToken(), 0);
                } catch (Exception unused) {
                }
                return;
            // Renames the product at the listener's position. Single quotes are doubled so the SQL
            // string literal stays closed, so O'Neil becomes O''Neil, and the product id is
            // escaped the same way.
            case 9: {
                StringBuilder sb5 = new StringBuilder("UPDATE tbl_products_trn   SET product_name = '");
                EditText editText = (EditText) argument;
                sb5.append(CurrencyFormatter.DbUtil.textOf(editText).replace("'", "''")).append("'   WHERE products_id = '");
                ProductNameLongClickListener listener = (ProductNameLongClickListener) owner;
                String str11 = sb5.append(String.valueOf(listener.adapter.items.get(listener.position).getProductID()).replace("'", "''")).append("' ").toString();
                PurchaseslistAdapter purchasesListAdapter = listener.adapter;
                // The list row is rebuilt only when the update succeeds. Otherwise the adapter
                // keeps the old name.
                if (purchasesListAdapter.dbHelper.execSQL(purchasesListAdapter.context, str11)) {
                    String productID = listener.adapter.items.get(listener.position).getProductID();
                    String productName = CurrencyFormatter.DbUtil.textOf(editText);
                    Double productPrice = listener.adapter.items.get(listener.position).getProductPrice();
                    double productPriceT = listener.adapter.items.get(listener.position).getProductPriceT();
                    // The line total is recomputed as quantity times getProductPriceT. For
                    // example, 3 × 2.5 gives 7.5.
                    Double lineTotal = listener.adapter.items.get(listener.position).getProductQ() * productPriceT;
                    Double productQ = listener.adapter.items.get(listener.position).getProductQ();
                    Double productC = listener.adapter.items.get(listener.position).getProductC();
                    String expiryDate = listener.adapter.items.get(listener.position).getexpirydate();
                    Double productPricecalc = listener.adapter.items.get(listener.position).getProductPricecalc();
                    Double productCcala = listener.adapter.items.get(listener.position).getProductCcala();
                    Double productPriceTotal = listener.adapter.items.get(listener.position).getProductPriceTotal();
                    Double productPrice2 = listener.adapter.items.get(listener.position).getProductPrice2();
                    Double productPrice3 = listener.adapter.items.get(listener.position).getProductPrice3();
                    // A fresh data object replaces the old one because only the name changes.
                    // Every other value is copied from the existing item before the adapter is
                    // notified.
                    PurchasesListData purchasesListData = new PurchasesListData(productID, productName, productPrice, lineTotal, productQ, productC, expiryDate,
                            productPricecalc, productCcala, productPriceTotal, productPrice2, productPrice3);
                    listener.adapter.items.set(listener.position, purchasesListData);
                    listener.adapter.notifyDataSetChanged();
                }
                return;
            }
            // Prints the purchase report with export code 13. Failures while starting the dialog
            // or the thread are ignored.
            case 10:
                try {
                    ProgressDialog show = ProgressDialog.show((RPurchasesList) owner, "طباعة", "جاري طباعة التقرير ...يرجي الانتظار...", true);
                    new PdfExportThread3(this, show, 13).start();
                } catch (Exception unused) {
                }
                return;
            case 11:
                try {
                    ((InputMethodManager) ((SaleItemEditor) owner).adapter.context.getSystemService("input_method")).hideSoftInputFromWindow(((EditText) argument).getWindowToken(), 0);
                } catch (Exception unused) {
                }
                return;
            // Same as action 10 for the athninv activity, with export code 22.
            case 12:
                try {
                    ProgressDialog show2 = ProgressDialog.show((athninv) owner, "طباعة", "جاري طباعة التقرير ...يرجي الانتظار...", true);
                    new PdfExportThread3(this, show2, 22).start();
                } catch (Exception unused) {
                }
                return;
            // Shares a database backup: the file under DatabaseHelper.Backup_PATH is exposed
            // through a FileProvider URI and sent with an ACTION_SEND intent of type
            // application/x-sqlite3. Any exception, such as a path outside the provider roots or
            // no activity to receive the intent, is swallowed.
            case 13: {
                backuplist backupList = (backuplist) owner;
                try {
                    DatabaseHelper dbHelper = backupList.dbHelper;
                    String str12 = DatabaseHelper.Backup_PATH + (String) argument;
                    Uri uriForFile = FileProvider.getUriForFile(backupList.getApplicationContext(), "com.ayaapps.pos.fileProvider", new File(str12));
                    Intent intent = new Intent("android.intent.action.MAIN");
                    intent.putExtra("android.intent.extra.STREAM", uriForFile);
                    intent.setAction("android.intent.action.SEND");
                    intent.setType("application/x-sqlite3");
                    backupList.startActivity(intent);
                } catch (Exception unused) {
                }
                return;
            }
            // Any action code other than 0 to 13 deletes the grouping whose id is the argument. On
            // success it shows a toast and reloads the activity's list with showall.
            default: {
                String str13 = "delete  from  tbl_grouping_cod where grouping_id=" + (String) argument;
                showallgActivity showallgActivity = (showallgActivity) owner;
                if (showallgActivity.tools.execSQL(showallgActivity.getApplicationContext(), str13)) {
                    Toast.makeText(showallgActivity.getApplicationContext(), "تم الإلغاء  ", Toast.LENGTH_SHORT).show();
                    showallgActivity.showall();
                }
                return;
            }
        }
    }

    /**
     * Builds the purchase-return action 1 with the submit listener as owner and the invoice number
     * as argument.
     */
    public DialogClickListener(ReturnSubmitListener returnSubmitListener, String str, View view) {
        this.action = 1;
        this.owner = returnSubmitListener;
        this.argument = str;
    }

    /**
     * General constructor. The argument order is owner, argument, action, which differs from the
     * order the fields are declared in.
     */
    public DialogClickListener(Object owner, Object argument, int action) {
        this.action = action;
        this.owner = owner;
        this.argument = argument;
    }
}
