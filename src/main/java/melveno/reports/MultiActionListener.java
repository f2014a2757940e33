/*
 * Routes clicks from many dialogs and screens of the point-of-sale app through one listener. The
 * integer action picks the behaviour, host is the dialog helper or activity that owns the widgets,
 * and extra is the dialog, input view or SQL fragment that case needs. Report actions dismiss
 * their dialog, check a selection flag on the reports screen, and start a background print or PDF
 * task under a progress dialog. Form actions check their inputs in a fixed order, showing an error
 * tip and refocusing the first bad field. Only after every check passes do they dismiss, save,
 * query the database or open another activity. Each case casts host and extra to the types it
 * expects, so the constructor arguments must match the action.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

    /**
     * One instance serves one button. All fields are final, so the pairing of action, host and
     * extra is fixed at construction, and a wrong pairing only shows up as a ClassCastException
     * when the button is clicked.
     */
    public final class MultiActionListener implements View.OnClickListener {
        // selects which dialog or screen this listener acts for
        public final int action;
        /**
         * Owner of the widgets and data the action works on. Its runtime type differs by action: a
         * DialogButtonsOnShowListener for actions 0 to 9, a SaleList for 14, 16 and 17, a
         * CustomerRowClickListener for 23, and so on.
         */
        public final Object host;
        /**
         * Per-action companion object. It is a DialogInterface for actions that close a dialog, an
         * EditText for 12, 13 and 16, and a FloatingActionButton for 14. It is a TextView whose
         * text becomes an intent extra for 17, 23, 25 and 26, a Button for 22, and a String SQL
         * fragment for 20 and 21.
         */
        public final Object extra;

        /**
         * Stores the three values unchanged. Nothing is checked here, so a null or mismatched host
         * or extra only fails inside onClick.
         */
        public MultiActionListener(Object host, Object extra, int action) {
            this.action = action;
            this.host = host;
            this.extra = extra;
        }

        /**
         * Handles action 24. It checks the customer payment dialog in a fixed order: the receipt
         * number is present and not already used, the amount is non-zero and not above the shown
         * total, and the statement has at least three characters. It stops at the first failure.
         * On success it dismisses the dialog, records the payment and replaces the customer's list
         * row so it shows the reduced balance. The view argument is never read.
         */
        private final void saveCustomerPayment(View v) {
            // Through rowListener, the dialog helper also reaches the adapter and the row position
            // of the customer being paid; every later step reads that same row.
            DialogShowListener11 dialogShowListener = (DialogShowListener11) this.host;
            EditText editText = dialogShowListener.firstField;
            EditText editText2 = dialogShowListener.secondField;
            // An empty receipt number is rejected before any lookup is made.
            if (editText.getText().length() < 1) {
                ErrorTip.show(editText, "يجب كتابه رقم السند");
            } else if (cusListAdapter.receiptExists(((CustomerRowClickListener) dialogShowListener.positiveListener).adapter, editText.getText().toString(), "0")) {
                // receiptExists reported this receipt number as taken (checked with "0" as its
                // third argument), so the duplicate is refused and focus returns to the field.
                ErrorTip.show(editText, "سبق ادخل رقم السند");
                editText.requestFocus();
            } else {
                try {
                    // The parse only tests the amount text. Text that does not parse as a double,
                    // including an empty field, is replaced by "0", which the zero check below
                    // then rejects.
                    Double.parseDouble(editText2.getText().toString());
                } catch (Exception e) {
                    editText2.setText("0");
                }
                // A payment of zero is never accepted, whether typed or produced by the fallback
                // above.
                if (CurrencyFormatter.DbUtil.parseInput(editText2) == 0.0d) {
                    ErrorTip.show(editText2, "المبلغ المدفوع لايمكن ان يسأوي صفر");
                    editText2.requestFocus();
                } else if (CurrencyFormatter.DbUtil.parseInput(editText2) > CurrencyFormatter.DbUtil.parseLabel(dialogShowListener.label)) {
                    ErrorTip.show(editText2, "المبلغ المدفوع اكبر من الإجمالي");
                    editText2.requestFocus();
                } else if (dialogShowListener.thirdField.getText().toString().trim().length() < 3) {
                    // The statement text must hold at least three non-blank characters after
                    // trimming.
                    ErrorTip.show(dialogShowListener.thirdField, "ادخل البيان");
                    dialogShowListener.thirdField.requestFocus();
                } else {
                    ((DialogInterface) this.extra).dismiss();
                    // Pay type code is "4" when firstRadio is checked and "0" otherwise.
                    // secondRadio then overrides it to "5", even if firstRadio is checked as
                    // well.
                    String payType = dialogShowListener.firstRadio.isChecked() ? "4" : "0";
                    if (dialogShowListener.secondRadio.isChecked()) {
                        payType = "5";
                    }
                    // Both sides of this flag run the same calls, so any change to the save steps
                    // has to be repeated in each side.
                    if (MPOSStatic.issynctopc) {
                        CustomerRowClickListener customerRowClickListener = (CustomerRowClickListener) dialogShowListener.positiveListener;
                        cusListAdapter cuslistadapter = customerRowClickListener.adapter;
                        // A customer whose trimmed id is "0" is saved by customer number through
                        // saveBalancePayment. Any other id goes through saveCreditPayment.
                        if (((CusListData) cuslistadapter.items.get(customerRowClickListener.position)).getcusID().trim().equals("0")) {
                            cusListAdapter cuslistadapter2 = ((CustomerRowClickListener) dialogShowListener.positiveListener).adapter;
                            // Passes the amount, the customer number, the receipt number, the
                            // statement text, the checkBox state and the pay type code. The row
                            // below is rebuilt whatever this call does.
                            cusListAdapter.saveBalancePayment(cuslistadapter2, CurrencyFormatter.DbUtil.amountOf(editText2), ((CusListData) cuslistadapter2.items.get(((CustomerRowClickListener) dialogShowListener.positiveListener).position)).getcusno().toString(), editText.getText().toString(), CurrencyFormatter.DbUtil.textOf(dialogShowListener.thirdField), dialogShowListener.checkBox.isChecked(), payType);
                            cusListAdapter cuslistadapter3 = ((CustomerRowClickListener) dialogShowListener.positiveListener).adapter;
                            // Rebuilds the row with the same id, name, values and number, but the
                            // fourth field becomes the total minus the paid amount. For a total of
                            // 500 and a payment of 200 it becomes "300.0", because concatenating a
                            // double keeps its decimal part.
                            CusListData cusListData = new CusListData(((CusListData) cuslistadapter3.items.get(((CustomerRowClickListener) dialogShowListener.positiveListener).position)).getcusID(), ((CusListData) cuslistadapter3.items.get(((CustomerRowClickListener) dialogShowListener.positiveListener).position)).getcusName(), ((CusListData) ((CustomerRowClickListener) dialogShowListener.positiveListener).adapter.items.get(((CustomerRowClickListener) dialogShowListener.positiveListener).position)).getcusvalue(), "" + (CurrencyFormatter.DbUtil.parseLabel(dialogShowListener.label) - Double.parseDouble(editText2.getText().toString())), ((CusListData) ((CustomerRowClickListener) dialogShowListener.positiveListener).adapter.items.get(((CustomerRowClickListener) dialogShowListener.positiveListener).position)).getcusvalue2(), ((CusListData) ((CustomerRowClickListener) dialogShowListener.positiveListener).adapter.items.get(((CustomerRowClickListener) dialogShowListener.positiveListener).position)).getcusno());
                            ((CustomerRowClickListener) dialogShowListener.positiveListener).adapter.items.set(((CustomerRowClickListener) dialogShowListener.positiveListener).position, cusListData);
                            ((CustomerRowClickListener) dialogShowListener.positiveListener).adapter.notifyDataSetChanged();
                        } else {
                            cusListAdapter cuslistadapter4 = ((CustomerRowClickListener) dialogShowListener.positiveListener).adapter;
                            // Passes the remaining balance (total minus amount) as well as the
                            // amount, and passes the receipt number twice. The row is only
                            // refreshed when saveCreditPayment returns true, so a failed save leaves
                            // the list showing the old balance.
                            if (cusListAdapter.saveCreditPayment(cuslistadapter4, ((CusListData) cuslistadapter4.items.get(((CustomerRowClickListener) dialogShowListener.positiveListener).position)).getcusID(), CurrencyFormatter.DbUtil.parseLabel(dialogShowListener.label) - Double.parseDouble(editText2.getText().toString()), CurrencyFormatter.DbUtil.amountOf(editText2), editText.getText().toString(), CurrencyFormatter.DbUtil.textOf(dialogShowListener.thirdField), dialogShowListener.checkBox.isChecked(), editText.getText().toString(), payType)) {
                                cusListAdapter cuslistadapter5 = ((CustomerRowClickListener) dialogShowListener.positiveListener).adapter;
                                // Same rebuild as the by-number path, carrying over every field
                                // except the recomputed balance.
                                CusListData cusListData2 = new CusListData(((CusListData) cuslistadapter5.items.get(((CustomerRowClickListener) dialogShowListener.positiveListener).position)).getcusID(), ((CusListData) cuslistadapter5.items.get(((CustomerRowClickListener) dialogShowListener.positiveListener).position)).getcusName(), ((CusListData) ((CustomerRowClickListener) dialogShowListener.positiveListener).adapter.items.get(((CustomerRowClickListener) dialogShowListener.positiveListener).position)).getcusvalue(), "" + (CurrencyFormatter.DbUtil.parseLabel(dialogShowListener.label) - Double.parseDouble(editText2.getText().toString())), ((CusListData) ((CustomerRowClickListener) dialogShowListener.positiveListener).adapter.items.get(((CustomerRowClickListener) dialogShowListener.positiveListener).position)).getcusvalue2(), ((CusListData) ((CustomerRowClickListener) dialogShowListener.positiveListener).adapter.items.get(((CustomerRowClickListener) dialogShowListener.positiveListener).position)).getcusno());
                                ((CustomerRowClickListener) dialogShowListener.positiveListener).adapter.items.set(((CustomerRowClickListener) dialogShowListener.positiveListener).position, cusListData2);
                                ((CustomerRowClickListener) dialogShowListener.positiveListener).adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        CustomerRowClickListener customerRowClickListener2 = (CustomerRowClickListener) dialogShowListener.positiveListener;
                        cusListAdapter cuslistadapter6 = customerRowClickListener2.adapter;
                        // Same split on a customer id of "0" as the other side of the flag.
                        if (((CusListData) cuslistadapter6.items.get(customerRowClickListener2.position)).getcusID().trim().equals("0")) {
                            cusListAdapter cuslistadapter7 = ((CustomerRowClickListener) dialogShowListener.positiveListener).adapter;
                            // Same arguments as the by-number call above.
                            cusListAdapter.saveBalancePayment(cuslistadapter7, CurrencyFormatter.DbUtil.amountOf(editText2), ((CusListData) cuslistadapter7.items.get(((CustomerRowClickListener) dialogShowListener.positiveListener).position)).getcusno().toString(), editText.getText().toString(), CurrencyFormatter.DbUtil.textOf(dialogShowListener.thirdField), dialogShowListener.checkBox.isChecked(), payType);
                            cusListAdapter cuslistadapter8 = ((CustomerRowClickListener) dialogShowListener.positiveListener).adapter;
                            // Replaces the row with the remaining balance, just as in the other
                            // side.
                            CusListData cusListData3 = new CusListData(((CusListData) cuslistadapter8.items.get(((CustomerRowClickListener) dialogShowListener.positiveListener).position)).getcusID(), ((CusListData) cuslistadapter8.items.get(((CustomerRowClickListener) dialogShowListener.positiveListener).position)).getcusName(), ((CusListData) ((CustomerRowClickListener) dialogShowListener.positiveListener).adapter.items.get(((CustomerRowClickListener) dialogShowListener.positiveListener).position)).getcusvalue(), "" + (CurrencyFormatter.DbUtil.parseLabel(dialogShowListener.label) - Double.parseDouble(editText2.getText().toString())), ((CusListData) ((CustomerRowClickListener) dialogShowListener.positiveListener).adapter.items.get(((CustomerRowClickListener) dialogShowListener.positiveListener).position)).getcusvalue2(), ((CusListData) ((CustomerRowClickListener) dialogShowListener.positiveListener).adapter.items.get(((CustomerRowClickListener) dialogShowListener.positiveListener).position)).getcusno());
                            ((CustomerRowClickListener) dialogShowListener.positiveListener).adapter.items.set(((CustomerRowClickListener) dialogShowListener.positiveListener).position, cusListData3);
                            ((CustomerRowClickListener) dialogShowListener.positiveListener).adapter.notifyDataSetChanged();
                        } else {
                            cusListAdapter cuslistadapter9 = ((CustomerRowClickListener) dialogShowListener.positiveListener).adapter;
                            // Only a true result from saveCreditPayment updates the visible row.
                            if (cusListAdapter.saveCreditPayment(cuslistadapter9, ((CusListData) cuslistadapter9.items.get(((CustomerRowClickListener) dialogShowListener.positiveListener).position)).getcusID(), CurrencyFormatter.DbUtil.parseLabel(dialogShowListener.label) - Double.parseDouble(editText2.getText().toString()), CurrencyFormatter.DbUtil.amountOf(editText2), editText.getText().toString(), CurrencyFormatter.DbUtil.textOf(dialogShowListener.thirdField), dialogShowListener.checkBox.isChecked(), editText.getText().toString(), payType)) {
                                cusListAdapter cuslistadapter10 = ((CustomerRowClickListener) dialogShowListener.positiveListener).adapter;
                                // The rebuilt row keeps id, name, values and number, and changes
                                // only the balance field.
                                CusListData cusListData4 = new CusListData(((CusListData) cuslistadapter10.items.get(((CustomerRowClickListener) dialogShowListener.positiveListener).position)).getcusID(), ((CusListData) cuslistadapter10.items.get(((CustomerRowClickListener) dialogShowListener.positiveListener).position)).getcusName(), ((CusListData) ((CustomerRowClickListener) dialogShowListener.positiveListener).adapter.items.get(((CustomerRowClickListener) dialogShowListener.positiveListener).position)).getcusvalue(), "" + (CurrencyFormatter.DbUtil.parseLabel(dialogShowListener.label) - Double.parseDouble(editText2.getText().toString())), ((CusListData) ((CustomerRowClickListener) dialogShowListener.positiveListener).adapter.items.get(((CustomerRowClickListener) dialogShowListener.positiveListener).position)).getcusvalue2(), ((CusListData) ((CustomerRowClickListener) dialogShowListener.positiveListener).adapter.items.get(((CustomerRowClickListener) dialogShowListener.positiveListener).position)).getcusno());
                                ((CustomerRowClickListener) dialogShowListener.positiveListener).adapter.items.set(((CustomerRowClickListener) dialogShowListener.positiveListener).position, cusListData4);
                                ((CustomerRowClickListener) dialogShowListener.positiveListener).adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }

        /**
         * Dispatches on action. Every case returns when it ends except 14, which breaks out of the
         * switch with nothing after it. Any action not listed, including 29 and above or a
         * negative value, runs the default case.
         */
        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            switch (this.action) {
                // Cases 0 to 9 share one shape. The dialog is dismissed first, so it closes even
                // when no report runs. A selection flag on the reports screen is then checked, and
                // only when it is not -1 does an indeterminate ProgressDialog open. A task is then
                // started, receiving this listener and the progress dialog; the number passed to
                // it selects its work.
                case 0:
                    ((DialogInterface) this.extra).dismiss();
                    // Here the host's payload is cast to ReportClickListener2. Actions 4, 8
                    // and 9 cast it to QueryReportsClickListener2, SystemReportClickListener and
                    // ShowFilterDialogClickListener instead, so the listener type must match the action.
                    QueryReportsMain queryReportsMain = ((ReportClickListener2) ((DialogButtonsOnShowListener) this.host).payload).main;
                    // A flag of -1 means nothing was chosen; the dialog is then already closed and
                    // nothing else happens.
                    if (queryReportsMain.flagTwo != -1) {
                        QueryReportsMain queryReportsMain2 = ((ReportClickListener2) ((DialogButtonsOnShowListener) this.host).payload).main;
                        ProgressDialog progress = ProgressDialog.show(queryReportsMain2, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
                        // Actions 0 and 1 start PdfExportTask, with codes 28 and 29. Every other
                        // report action starts PdfExportThread3.
                        new PdfExportTask(this, progress, 28).start();
                        return;
                    }
                    return;
                // Like action 0, but it tests flagOne instead of flagTwo and passes code 29.
                case 1:
                    ((DialogInterface) this.extra).dismiss();
                    QueryReportsMain queryReportsMain3 = ((ReportClickListener2) ((DialogButtonsOnShowListener) this.host).payload).main;
                    if (queryReportsMain3.flagOne != -1) {
                        QueryReportsMain queryReportsMain4 = ((ReportClickListener2) ((DialogButtonsOnShowListener) this.host).payload).main;
                        ProgressDialog progress2 = ProgressDialog.show(queryReportsMain4, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
                        new PdfExportTask(this, progress2, 29).start();
                        return;
                    }
                    return;
                // Actions 2 and 3 both test flagOne and differ only in the PdfExportThread3 code, 1 or 2.
                case 2:
                    ((DialogInterface) this.extra).dismiss();
                    QueryReportsMain queryReportsMain5 = ((ReportClickListener2) ((DialogButtonsOnShowListener) this.host).payload).main;
                    if (queryReportsMain5.flagOne != -1) {
                        QueryReportsMain queryReportsMain6 = ((ReportClickListener2) ((DialogButtonsOnShowListener) this.host).payload).main;
                        ProgressDialog progress3 = ProgressDialog.show(queryReportsMain6, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
                        new PdfExportThread3(this, progress3, 1).start();
                        return;
                    }
                    return;
                case 3:
                    ((DialogInterface) this.extra).dismiss();
                    QueryReportsMain queryReportsMain7 = ((ReportClickListener2) ((DialogButtonsOnShowListener) this.host).payload).main;
                    if (queryReportsMain7.flagOne != -1) {
                        QueryReportsMain queryReportsMain8 = ((ReportClickListener2) ((DialogButtonsOnShowListener) this.host).payload).main;
                        ProgressDialog progress4 = ProgressDialog.show(queryReportsMain8, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
                        new PdfExportThread3(this, progress4, 2).start();
                        return;
                    }
                    return;
                // Tests flagTwo like action 0, but reaches reportsMain through
                // QueryReportsClickListener2, and runs PdfExportThread3 3.
                case 4:
                    ((DialogInterface) this.extra).dismiss();
                    QueryReportsMain queryReportsMain9 = ((QueryReportsClickListener2) ((DialogButtonsOnShowListener) this.host).payload).reportsMain;
                    if (queryReportsMain9.flagTwo != -1) {
                        QueryReportsMain queryReportsMain10 = ((QueryReportsClickListener2) ((DialogButtonsOnShowListener) this.host).payload).reportsMain;
                        ProgressDialog progress5 = ProgressDialog.show(queryReportsMain10, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
                        new PdfExportThread3(this, progress5, 3).start();
                        return;
                    }
                    return;
                // Tests flagTwo through ReportClickListener2 and runs PdfExportThread3 4.
                case 5:
                    ((DialogInterface) this.extra).dismiss();
                    QueryReportsMain queryReportsMain11 = ((ReportClickListener2) ((DialogButtonsOnShowListener) this.host).payload).main;
                    if (queryReportsMain11.flagTwo != -1) {
                        QueryReportsMain queryReportsMain12 = ((ReportClickListener2) ((DialogButtonsOnShowListener) this.host).payload).main;
                        ProgressDialog progress6 = ProgressDialog.show(queryReportsMain12, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
                        new PdfExportThread3(this, progress6, 4).start();
                        return;
                    }
                    return;
                // Tests flagThree and runs PdfExportThread3 9.
                case 6:
                    ((DialogInterface) this.extra).dismiss();
                    QueryReportsMain queryReportsMain13 = ((ReportClickListener2) ((DialogButtonsOnShowListener) this.host).payload).main;
                    if (queryReportsMain13.flagThree != -1) {
                        QueryReportsMain queryReportsMain14 = ((ReportClickListener2) ((DialogButtonsOnShowListener) this.host).payload).main;
                        ProgressDialog progress7 = ProgressDialog.show(queryReportsMain14, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
                        new PdfExportThread3(this, progress7, 9).start();
                        return;
                    }
                    return;
                // Tests flagFour and runs PdfExportThread3 10.
                case 7:
                    ((DialogInterface) this.extra).dismiss();
                    QueryReportsMain queryReportsMain15 = ((ReportClickListener2) ((DialogButtonsOnShowListener) this.host).payload).main;
                    if (queryReportsMain15.flagFour != -1) {
                        QueryReportsMain queryReportsMain16 = ((ReportClickListener2) ((DialogButtonsOnShowListener) this.host).payload).main;
                        ProgressDialog progress8 = ProgressDialog.show(queryReportsMain16, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
                        new PdfExportThread3(this, progress8, 10).start();
                        return;
                    }
                    return;
                // Tests flagFive, reached through SystemReportClickListener, and runs PdfExportThread3
                // 11.
                case 8:
                    ((DialogInterface) this.extra).dismiss();
                    QueryReportsMain queryReportsMain17 = ((SystemReportClickListener) ((DialogButtonsOnShowListener) this.host).payload).productsheader;
                    if (queryReportsMain17.flagFive != -1) {
                        QueryReportsMain queryReportsMain18 = ((SystemReportClickListener) ((DialogButtonsOnShowListener) this.host).payload).productsheader;
                        ProgressDialog progress9 = ProgressDialog.show(queryReportsMain18, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
                        new PdfExportThread3(this, progress9, 11).start();
                        return;
                    }
                    return;
                // Tests flagSix, reached through ShowFilterDialogClickListener, and runs PdfExportThread3 12.
                case 9:
                    ((DialogInterface) this.extra).dismiss();
                    QueryReportsMain queryReportsMain19 = ((ShowFilterDialogClickListener) ((DialogButtonsOnShowListener) this.host).payload).reports;
                    if (queryReportsMain19.flagSix != -1) {
                        QueryReportsMain queryReportsMain20 = ((ShowFilterDialogClickListener) ((DialogButtonsOnShowListener) this.host).payload).reports;
                        ProgressDialog progress10 = ProgressDialog.show(queryReportsMain20, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
                        new PdfExportThread3(this, progress10, 12).start();
                        return;
                    }
                    return;
                // Action 10 saves a purchase invoice from the payment dialog.
                case 10:
                    // The trimmed supplier name may be empty or at least five characters long,
                    // while one to four characters are refused. "Ali" (3) shows the error; an
                    // empty field or "Ahmed" (5) goes on to save.
                    if (((DialogShowListener) this.host).purchases.unusedAutoComplete.getText().toString().trim().length() <= 0 || ((DialogShowListener) this.host).purchases.unusedAutoComplete.getText().toString().trim().length() >= 5) {
                        ((DialogInterface) this.extra).dismiss();
                        RPurchasesList rPurchasesList = ((DialogShowListener) this.host).purchases;
                        // paidTotal is passed both as the first and the fifth argument. The
                        // remaining numeric arguments are 0.0 and the text argument is empty.
                        double paidTotal = rPurchasesList.paidTotal;
                        RPurchasesList rPurchasesList2 = ((DialogShowListener) this.host).purchases;
                        // The cash and credit checkbox states, the supplier text as typed
                        // (untrimmed), the print choice and the list's saveMode complete the call.
                        rPurchasesList.saviinvoice(paidTotal, 0.0d, "", 0.0d, rPurchasesList2.paidTotal, rPurchasesList2.baseTotal, ((DialogShowListener) this.host).radioOne.isChecked(), ((DialogShowListener) this.host).radioTwo.isChecked(), ((DialogShowListener) this.host).purchases.unusedAutoComplete.getText().toString(), ((DialogShowListener) this.host).radioThree.isChecked(), ((DialogShowListener) this.host).purchases.fnumber);
                        return;
                    }
                    // Reached only for a one- to four-character name. The dialog stays open so the
                    // name can be corrected.
                    ErrorTip.show(((DialogShowListener) this.host).purchases.unusedAutoComplete, "يجب ادخال اسم المورد");
                    ((DialogShowListener) this.host).purchases.unusedAutoComplete.requestFocus();
                    return;
                // Action 11 saves a sales return. Before saving it checks that each returned
                // product was actually sold, to anyone or to the selected customer.
                case 11:
                    DialogShowListener12 dialogShowListener12 = (DialogShowListener12) this.host;
                    try {
                        // A paid value that parses as zero, such as "0.00", is rewritten as "0",
                        // and text that does not parse is also replaced by "0".
                        if (Double.parseDouble(dialogShowListener12.paidInput.getText().toString()) == 0.0d) {
                            dialogShowListener12.paidInput.setText("0");
                        }
                    } catch (Exception e) {
                        dialogShowListener12.paidInput.setText("0");
                    }
                    // Same name-length rule as action 10: one to four trimmed characters are
                    // refused and keep the dialog open.
                    if (((RetSaleList) dialogShowListener12.retSaleList).searchView.getText().toString().trim().length() > 0 && ((RetSaleList) dialogShowListener12.retSaleList).searchView.getText().toString().trim().length() < 5) {
                        ErrorTip.show(((RetSaleList) dialogShowListener12.retSaleList).searchView, "يجب ادخال اسم العميل");
                        ((RetSaleList) dialogShowListener12.retSaleList).searchView.requestFocus();
                    } else {
                        ((DialogInterface) this.extra).dismiss();
                        // A selectedCustomer of -1 or below means no customer was picked, so
                        // products are checked against all invoices. Otherwise only invoices of
                        // that customer count.
                        if (((RetSaleList) dialogShowListener12.retSaleList).selectedCustomer <= -1) {
                            String missingProducts = "";
                            // Loops up to the adapter's count but reads RetSaleList.arraylist, so
                            // the two must hold the same rows in the same order.
                            for (int i = 0; i < RetSaleList.adapter.getCount(); i++) {
                                String productId = RetSaleList.arraylist.get(i).getProductID().toString();
                                String productName = RetSaleList.arraylist.get(i).getProductName().toString();
                                try {
                                    // Single quotes in the product id are doubled so it stays one
                                    // SQL string literal. An empty result means no invoice holds
                                    // the product. A lookup that throws is skipped, leaving that
                                    // product off the list.
                                    if (((RetSaleList) dialogShowListener12.retSaleList).posTools.returnvalue(((RetSaleList) dialogShowListener12.retSaleList).getApplicationContext(), "SELECT  products_id  FROM tbl_invoice_mst where products_id='" + productId.replace("'", "''") + "'").length() < 1) {
                                        // Names collect as " - first - second", one separator per
                                        // product.
                                        missingProducts = missingProducts + " - " + productName;
                                    }
                                } catch (Exception e) {
                                }
                            }
                            // Each missing product adds at least three characters, so a length
                            // above 2 means at least one was found. The user is then asked to
                            // confirm through showConfirmDialog with the list; otherwise tinvoice
                            // saves at once.
                            if (missingProducts.length() > 2) {
                                RetSaleList retSaleList = (RetSaleList) dialogShowListener12.retSaleList;
                                RetSaleList.showConfirmDialog(retSaleList, retSaleList.subtotal, retSaleList.subtotal, retSaleList.amount, dialogShowListener12.cashButton.isChecked(), dialogShowListener12.creditButton.isChecked(), ((RetSaleList) dialogShowListener12.retSaleList).searchView.getText().toString(), missingProducts, "لم يتم بيع هذه المنتجات هل تريد المتابعه: ", ((RadioButton) dialogShowListener12.printButton).isChecked());
                            } else {
                                RetSaleList retSaleList2 = (RetSaleList) dialogShowListener12.retSaleList;
                                double subtotal = retSaleList2.subtotal;
                                // subtotal is passed as both the first and fifth amount, with
                                // zeros and an empty string in between, like the purchase save in
                                // action 10.
                                retSaleList2.tinvoice(subtotal, 0.0d, "", 0.0d, subtotal, retSaleList2.amount, dialogShowListener12.cashButton.isChecked(), dialogShowListener12.creditButton.isChecked(), ((RetSaleList) dialogShowListener12.retSaleList).searchView.getText().toString(), ((RadioButton) dialogShowListener12.printButton).isChecked());
                            }
                        } else {
                            // customerIds is indexed by the selected position, so it must line up
                            // with the choices offered for selection.
                            String selectedId = ((RetSaleList) dialogShowListener12.retSaleList).customerIds[((RetSaleList) dialogShowListener12.retSaleList).selectedCustomer];
                            String missingProducts2 = "";
                            for (int i2 = 0; i2 < RetSaleList.adapter.getCount(); i2++) {
                                String productId2 = RetSaleList.arraylist.get(i2).getProductID().toString();
                                String productName2 = RetSaleList.arraylist.get(i2).getProductName().toString();
                                try {
                                    // The same lookup, with the selected customer's id appended
                                    // after customerid= as stored in customerIds.
                                    if (((RetSaleList) dialogShowListener12.retSaleList).posTools.returnvalue(((RetSaleList) dialogShowListener12.retSaleList).getApplicationContext(), "SELECT  products_id  FROM tbl_invoice_mst where products_id='" + productId2.replace("'", "''") + "' and customerid=" + selectedId).length() < 1) {
                                        missingProducts2 = missingProducts2 + " - " + productName2;
                                    }
                                } catch (Exception e) {
                                }
                            }
                            // Same rule as above, but the prompt says the customer did not buy
                            // these products.
                            if (missingProducts2.length() > 2) {
                                RetSaleList retSaleList3 = (RetSaleList) dialogShowListener12.retSaleList;
                                RetSaleList.showConfirmDialog(retSaleList3, retSaleList3.subtotal, retSaleList3.subtotal, retSaleList3.amount, dialogShowListener12.cashButton.isChecked(), dialogShowListener12.creditButton.isChecked(), ((RetSaleList) dialogShowListener12.retSaleList).searchView.getText().toString(), missingProducts2, "لم يشتري العميل هذه المنتجات هل تريد المتابعه: ", ((RadioButton) dialogShowListener12.printButton).isChecked());
                            } else {
                                RetSaleList retSaleList4 = (RetSaleList) dialogShowListener12.retSaleList;
                                double subtotal2 = retSaleList4.subtotal;
                                // Without missing products the return is saved directly, with the
                                // same arguments as the no-customer path.
                                retSaleList4.tinvoice(subtotal2, 0.0d, "", 0.0d, subtotal2, retSaleList4.amount, dialogShowListener12.cashButton.isChecked(), dialogShowListener12.creditButton.isChecked(), ((RetSaleList) dialogShowListener12.retSaleList).searchView.getText().toString(), ((RadioButton) dialogShowListener12.printButton).isChecked());
                            }
                        }
                    }
                    return;
                // Action 12 prints a return invoice. extra is the invoice number field, and an
                // empty field does nothing.
                case 12:
                    if (((EditText) this.extra).getText().length() >= 1) {
                        try {
                            Returninvo returninvo = (Returninvo) this.host;
                            // The Returninvo host is the progress dialog's context. If the cast or
                            // the dialog fails, the catch below returns with nothing started.
                            ProgressDialog progress11 = ProgressDialog.show(returninvo, "تقرير", "جاري عرض الفاتورة ...يرجي الانتظار...", true);
                            new PdfExportThread3(this, progress11, 15).start();
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    } else {
                        return;
                    }
                // Action 13 is the same as 12, with a Returninvop host and PdfExportThread3 code 16.
                case 13:
                    if (((EditText) this.extra).getText().length() >= 1) {
                        try {
                            Returninvop returninvop = (Returninvop) this.host;
                            ProgressDialog progress12 = ProgressDialog.show(returninvop, "تقرير", "جاري عرض الفاتورة ...يرجي الانتظار...", true);
                            new PdfExportThread3(this, progress12, 16).start();
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    } else {
                        return;
                    }
                // Action 14 toggles the sale screen's tools panel and its floating button, keyed
                // on toolsVisible.
                case 14:
                    FloatingActionButton floatingActionButton = (FloatingActionButton) this.extra;
                    SaleList saleList = (SaleList) this.host;
                    try {
                        if (saleList.toolsVisible) {
                            saleList.toolsLayout.setVisibility(View.GONE);
                            saleList.toolsBar.setVisibility(View.GONE);
                            floatingActionButton.hide();
                            saleList.toolsVisible = false;
                        } else {
                            saleList.toolsVisible = true;
                            saleList.toolsLayout.setVisibility(View.VISIBLE);
                            floatingActionButton.show();
                            saleList.toolsBar.setVisibility(View.VISIBLE);
                            // toolsOpened is only ever set to true here; hiding the panel leaves
                            // it unchanged.
                            saleList.toolsOpened = true;
                        }
                    } catch (Exception e) {
                        return;
                    }
                    break;
                // Action 15 reopens a saved invoice by number and closes the dialog only when it
                // is found.
                case 15:
                    SaleDialogShowListener2 saleDialogShowListener2 = (SaleDialogShowListener2) this.host;
                    try {
                        SaleList saleList2 = saleDialogShowListener2.saleList;
                        String invoiceNumber = saleDialogShowListener2.invoiceInput.getText().toString().trim();
                        // only a plain number may go into the query; anything else ends in the error below
                        Long.parseLong(invoiceNumber);
                        // The cast returns the stored invoice number. An empty result means no
                        // such invoice, which gets the same error as bad input.
                        String invoiceNo = saleList2.posTools.returnvalue(saleList2.getApplicationContext(), "select  cast( invoice_no as int) from tbl_invoice_mst where invoice_no=" + invoiceNumber);
                        if (invoiceNo.length() < 1) {
                            ErrorTip.show(saleDialogShowListener2.invoiceInput, "رقم الفاتورة غير صحيح");
                            saleDialogShowListener2.invoiceInput.requestFocus();
                        } else {
                            // The message wording changes when invoiceType is "3" or "6"; any
                            // other type keeps this default.
                            String message = new String("  تم حفظ الفاتورة رقم: " + invoiceNo);
                            if (saleDialogShowListener2.saleList.invoiceType.equals("3")) {
                                message = "  تم حفظ عرض سعر رقم:" + invoiceNo;
                            }
                            if (saleDialogShowListener2.saleList.invoiceType.equals("6")) {
                                message = "  تم حفظ إذن صرف رقم:" + invoiceNo;
                            }
                            // COALESCE turns a null customer id into empty text, so
                            // showSavedInvoice always gets a string.
                            String customerId = saleDialogShowListener2.saleList.posTools.returnvalue(saleDialogShowListener2.saleList.getApplicationContext(), "select  COALESCE(customerid,'') from tbl_invoice_mst where invoice_no=" + invoiceNumber);
                            // The dialog is dismissed only after showSavedInvoice returns, so a
                            // failure there leaves it open.
                            saleDialogShowListener2.saleList.showSavedInvoice(message, invoiceNo, customerId, false);
                            ((DialogInterface) this.extra).dismiss();
                        }
                        return;
                    } catch (Exception e) {
                        ErrorTip.show(saleDialogShowListener2.invoiceInput, "رقم الفاتورة غير صحيح");
                        saleDialogShowListener2.invoiceInput.requestFocus();
                        return;
                    }
                // Action 16 saves a new exchange rate for the sale's current currency; with no
                // currency set, the click is ignored.
                case 16:
                    SaleList saleList3 = (SaleList) this.host;
                    if (saleList3.currency != null) {
                        try {
                            double parseDouble = Double.parseDouble(((EditText) this.extra).getText().toString());
                            // The in-memory price changes only after updateCurrencyPrice reports
                            // success, which keeps it in step with the stored value.
                            if (CurrencyConversionHelper.updateCurrencyPrice(saleList3, saleList3.currency.id, parseDouble)) {
                                saleList3.currency.price = parseDouble;
                                Toast.makeText(saleList3, "تم حفظ سعر الصرف", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(saleList3, "تعذر حفظ سعر الصرف", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Text that does not parse as a double, such as "1,5" or an empty
                            // field, leaves both the stored and in-memory rate unchanged.
                            Toast.makeText(saleList3, "أدخل سعر صرف صحيح", Toast.LENGTH_SHORT).show();
                        }
                    }
                    return;
                // Action 17 opens mainchgcurruncy with the shown total.
                case 17:
                    SaleList saleList4 = (SaleList) this.host;
                    Intent intent = new Intent(saleList4.getApplicationContext(), mainchgcurruncy.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // getText is passed without toString, so "ctotal" goes in as a CharSequence
                    // here but as a String in actions 23, 25 and 26. A receiver reading it must
                    // accept both.
                    intent.putExtra("ctotal", ((TextView) this.extra).getText());
                    saleList4.startActivity(intent);
                    return;
                // Action 18 closes the payment dialog after hiding the soft keyboard.
                case 18:
                    PayDialogShowListener payDialogShowListener = (PayDialogShowListener) this.host;
                    // A failure hiding the keyboard is ignored so the dismiss below always runs.
                    try {
                        ((InputMethodManager) payDialogShowListener.activity.getSystemService("input_method")).hideSoftInputFromWindow(payDialogShowListener.inputView.getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    ((DialogInterface) this.extra).dismiss();
                    return;
                // Action 19 transfers pack stock, then closes the dialog.
                case 19:
                    DialogShowListener10 passwordDialogShowListener = (DialogShowListener10) this.host;
                    // The pack code (second) and the unit code (third) must hold Strings. If the
                    // transfer throws, the dismiss is not reached and the dialog stays open.
                    MposUtils.transferPackStock(((SaleListAdapter) passwordDialogShowListener.first).context, (String) passwordDialogShowListener.second, (String) passwordDialogShowListener.third);
                    ((DialogInterface) this.extra).dismiss();
                    return;
                // Action 20 stores the chosen colour for products and closes the screen.
                case 20:
                    changecolor colorScreen = (changecolor) this.host;
                    // The colour value is the spinner position as text, so the third entry stores
                    // "2".
                    String colorIndex = colorScreen.colorSpinner.getSelectedItemPosition() + "";
                    // extra is appended verbatim after the SET clause and decides which rows the
                    // update reaches.
                    String sql = "UPDATE tbl_products_trn  SET  productbcolor='" + colorIndex + "' " + ((String) this.extra);
                    colorScreen.dbTools.execSQL(colorScreen.getApplicationContext(), sql);
                    // The screen finishes right after the update; no result is reported back here.
                    colorScreen.finish();
                    return;
                // Action 21 moves products to the selected group and closes the screen.
                case 21:
                    changegp groupScreen = (changegp) this.host;
                    // When the group lookup throws, nothing is updated and the screen stays open.
                    String groupId = "0";
                    try {
                        // Quotes in the group name are doubled for the SQL literal. The first
                        // value returned for the matching group becomes groupId.
                        groupId = groupScreen.dbTools.returnvalue(groupScreen.getApplicationContext(), "select * from tbl_grouping_cod where grouping_name='" + groupScreen.typeSpinner.getSelectedItem().toString().replace("'", "''") + "'");
                    } catch (Exception e) {
                        return;
                    }
                    // The update writes groupId into grouping_id and ends with extra, which, as in
                    // action 20, decides which rows it reaches.
                    String updateSql = new StringBuilder("UPDATE tbl_products_trn  SET  grouping_id = '").append(groupId).append("' ").append((String) this.extra).toString();
                    groupScreen.dbTools.execSQL(groupScreen.getApplicationContext(), updateSql);
                    groupScreen.finish();
                    return;
                // Action 22 marks the screen as clicked and recomputes userId.
                case 22:
                    cus2_items itemsScreen = (cus2_items) this.host;
                    itemsScreen.loaded = true;
                    Button button = (Button) this.extra;
                    // Every click appends another "2", so a label "OK" becomes "OK2", then "OK22".
                    button.setText(((Object) button.getText()) + "2");
                    // Any dashes are stripped from the value cus_k returns before it is stored.
                    itemsScreen.ins = cus_chk.cus_k(udata.id(itemsScreen)).replace("-", "");
                    return;
                // Action 23 opens mainchgcurruncy from the customer adapter's context, passing the
                // total as a String.
                case 23:
                    Intent intent2 = new Intent(((CustomerRowClickListener) this.host).adapter.context, mainchgcurruncy.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent2.putExtra("ctotal", ((TextView) this.extra).getText().toString());
                    ((CustomerRowClickListener) this.host).adapter.context.startActivity(intent2);
                    return;
                case 24:
                    saveCustomerPayment(view);
                    return;
                // Action 25 does the same from the supplier adapter's context.
                case 25:
                    Intent intent3 = new Intent(((SupplierRowClickListener) this.host).adapter.context, mainchgcurruncy.class);
                    intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Android requires this flag when an
                    // activity is started from a context that is not an Activity.
                    intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent3.putExtra("ctotal", ((TextView) this.extra).getText().toString());
                    ((SupplierRowClickListener) this.host).adapter.context.startActivity(intent3);
                    // Action 26 does the same from the supplier_list screen, with both flags.
                    return;
                case 26:
                    supplier_list supplierList = (supplier_list) this.host;
                    Intent intent4 = new Intent(supplierList.getApplicationContext(), mainchgcurruncy.class);
                    intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent4.putExtra("ctotal", ((TextView) this.extra).getText().toString());
                    supplierList.startActivity(intent4);
                    return;
                // Action 27 records a supplier discount, after checks that mirror the customer
                // payment checks.
                case 27:
                    DiscountDialogShowListener discountDialog = (DiscountDialogShowListener) this.host;
                    try {
                        // Unparseable discount text becomes "0" and is then rejected by the zero
                        // check.
                        Double.parseDouble(discountDialog.discountInput.getText().toString());
                    } catch (Exception e) {
                        discountDialog.discountInput.setText("0");
                    }
                    // A zero discount is refused.
                    if (CurrencyFormatter.DbUtil.parseInput(discountDialog.discountInput) == 0.0d) {
                        ErrorTip.show(discountDialog.discountInput, "الخصم لايمكن ان يسأوي صفر");
                        discountDialog.discountInput.requestFocus();
                        return;
                    } else if (CurrencyFormatter.DbUtil.parseInput(discountDialog.discountInput) > CurrencyFormatter.DbUtil.parseLabel(discountDialog.totalInput)) {
                        ErrorTip.show(discountDialog.discountInput, "الخصم اكبر من الإجمالي");
                        discountDialog.discountInput.requestFocus();
                        return;
                    } else if (discountDialog.noteInput.getText().toString().trim().length() < 3) {
                        ErrorTip.show(discountDialog.noteInput, "ادخل البيان");
                        discountDialog.noteInput.requestFocus();
                        return;
                    } else {
                        ((DialogInterface) this.extra).dismiss();
                        // Falls back to 1 when the lookup throws; COALESCE already yields 1 for an
                        // empty table.
                        double creditNumber = 1.0d;
                        try {
                            supplier_list suppliers = (supplier_list) discountDialog.owner;
                            creditNumber = suppliers.db.returnnumber(suppliers, "SELECT COALESCE(max(receiptno),0)+1   FROM tbl_supplier_credit_mst");
                        } catch (Exception e) {
                        }
                        double balanceNumber = 1.0d;
                        try {
                            supplier_list suppliers2 = (supplier_list) discountDialog.owner;
                            // Only balance rows with rectype '1' count toward the number.
                            balanceNumber = suppliers2.db.returnnumber(suppliers2, "SELECT COALESCE(max(receiptno),0)+1   FROM tbl_supplier_Balance_mst where rectype='1' ");
                        } catch (Exception e) {
                        }
                        // the next receipt number continues after the higher of both tables
                        if (balanceNumber > creditNumber) {
                            // With a credit max of 7 (so 8) and a balance max of 10 (so 11), the
                            // receipt number becomes 11.
                            creditNumber = balanceNumber;
                        }
                        // defaultType is true only when neither firstRadio nor secondRadio is
                        // checked.
                        boolean defaultType = false;
                        if (!discountDialog.firstRadio.isChecked()) {
                            defaultType = !discountDialog.secondRadio.isChecked();
                        }
                        // Same code rule as customer payments: "4", overridden by "5", otherwise
                        // "0".
                        String payType = discountDialog.firstRadio.isChecked() ? "4" : "0";
                        if (discountDialog.secondRadio.isChecked()) {
                            payType = "5";
                        }
                        // The receipt number is cast to long before formatting, so it reads "11"
                        // rather than "11.0".
                        supplier_list.paySupplier((supplier_list) discountDialog.owner, CurrencyFormatter.DbUtil.parseInput(discountDialog.discountInput), String.valueOf((long) creditNumber), CurrencyFormatter.DbUtil.textOf(discountDialog.noteInput), true, defaultType, payType);
                        return;
                    }
                // Action 28 opens the receipt print screen for the typed payment voucher number.
                case 28:
                    DialogShowListener2 dialogShowListener2 = (DialogShowListener2) this.host;
                    try {
                        // A blank trimmed number is refused and the dialog stays open.
                        if (dialogShowListener2.inputField.getText().toString().trim().length() < 1) {
                            ErrorTip.show(dialogShowListener2.inputField, "رقم سند الصرف غير صحيح");
                            dialogShowListener2.inputField.requestFocus();
                            return;
                        }
                        Intent intent5 = new Intent(dialogShowListener2.dialogHost.activity.activity.getApplicationContext(), printsnadActivity.class);
                        // The trimmed number travels under the "snadtsup" key; the default case
                        // uses "snadtsup2".
                        intent5.putExtra("snadtsup", dialogShowListener2.inputField.getText().toString().trim());
                        dialogShowListener2.dialogHost.activity.activity.startActivity(intent5);
                        ((DialogInterface) this.extra).dismiss();
                        return;
                    } catch (Exception e) {
                        // Any exception while building or starting the intent shows the same error
                        // as a blank number.
                        ErrorTip.show(dialogShowListener2.inputField, "رقم سند الصرف غير صحيح");
                        dialogShowListener2.inputField.requestFocus();
                        return;
                    }
                // Runs for action 29 and for any action not matched above. It mirrors action 28,
                // but uses the "snadtsup2" key and its own error text.
                default:
                    DialogShowListener2 dialogShowListener22 = (DialogShowListener2) this.host;
                    try {
                        // A blank trimmed number is refused before any intent is built.
                        if (dialogShowListener22.inputField.getText().toString().trim().length() < 1) {
                            ErrorTip.show(dialogShowListener22.inputField, "رقم سند القبض غير صحيح");
                            dialogShowListener22.inputField.requestFocus();
                            return;
                        }
                        Intent intent6 = new Intent(dialogShowListener22.dialogHost.activity.activity.getApplicationContext(), printsnadActivity.class);
                        intent6.putExtra("snadtsup2", dialogShowListener22.inputField.getText().toString().trim());
                        // The activity is started from the owner's activity, reached through
                        // parent.owner.
                        dialogShowListener22.dialogHost.activity.activity.startActivity(intent6);
                        ((DialogInterface) this.extra).dismiss();
                        return;
                    } catch (Exception e) {
                        // A failure to build or start the intent leaves the dialog open with the
                        // error shown.
                        ErrorTip.show(dialogShowListener22.inputField, "رقم سند القبض غير صحيح");
                        dialogShowListener22.inputField.requestFocus();
                        return;
                    }
            }
        }
    }
