/*
 * The positive (and a few plain) buttons the show listeners wire once a dialog is on screen. mode
 * picks the job; target is the show listener or screen that built the dialog, extra the dialog
 * itself (or the view the button works with). The dialog closes only when the job succeeds, so a
 * refused entry keeps it open with a tip on the field.
 *  0, 1  customer payment (CusList / CusDebitClickListener through DialogShowListener4)
 *  5     registration request of MPOSREGUP (extra: the agreement switch)
 *  7, 10 purchases screen's back button / back key "back to the main menu?": drop the invoice, close
 *  8, 9  purchase by number: open the invoice for editing / load a purchase order into the invoice
 *  11    expense report PDF (PdfExportTask 23), 12 supplier view PDF (PdfExportTask 27)
 *  13-16, 18, 19, 23, 25, 26  "back to the main menu?": drop the open invoice and close the screen
 *  20, 21 open a saved sale invoice for editing
 *  22    show or hide the item's cost price
 *  24    save the SaleLists2 invoice from its payment dialog
 *  27    delete every backup on the device
 *  28    customer voucher (receipt or payment) from the customer list
 *  29    barcode scan into the customer form
 *  30    customer statement of the period as a receipt (printothersActivity)
 *  2-4, 6, 17: dialogs no screen opens any more; they just close.
 */
package melveno.reports;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public final class DialogPositiveClickListener implements View.OnClickListener {
    public final Object target;
    public final Object extra;
    public final int mode;

    public DialogPositiveClickListener(Object target, Object extra, int mode) {
        this.target = target;
        this.extra = extra;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
            case 1:
                payCustomer((DialogShowListener4) target);
                return;
            case 5:
                register();
                return;
            case 8:
            case 9:
                purchaseByNumber();
                return;
            case 11:
                expenseReport();
                return;
            case 12:
                supplierViewReport();
                return;
            case 30:
                statementReceipt();
                return;
            case 7:
            case 10:
            case 13:
            case 14:
            case 15:
            case 16:
            case 18:
            case 19:
            case 23:
            case 25:
            case 26:
                ((DialogInterface) extra).dismiss();
                Object owner = target instanceof DialogButtonsOnShowListener ? ((DialogButtonsOnShowListener) target).payload : ((DialogButtonsSetup) target).target;
                leaveScreen(owner);
                return;
            case 20:
            case 21:
                editSaleInvoice();
                return;
            case 22:
                toggleCost();
                return;
            case 24:
                saveSaleLists2Invoice();
                return;
            case 27:
                deleteBackups();
                return;
            case 28:
                customerVoucher();
                return;
            case 29:
                scanBarcode();
                return;
            default:
                ((DialogInterface) extra).dismiss();
        }
    }

    /** Checks the voucher number, amount and statement, then books the payment through CusList. */
    private void payCustomer(DialogShowListener4 d) {
        CusList list = d.owner instanceof CusDebitClickListener ? ((CusDebitClickListener) d.owner).list : (CusList) d.owner;
        String receiptNo = d.userInput.getText().toString().trim();
        if (receiptNo.length() < 1) {
            ErrorTip.show(d.userInput, "يجب كتابه رقم السند");
            return;
        }
        if (CusList.receiptExists(list, receiptNo)) {
            ErrorTip.show(d.userInput, "سبق ادخل رقم السند");
            return;
        }
        try {
            Double.parseDouble(d.passwordInput.getText().toString());
        } catch (Exception e) {
            d.passwordInput.setText("0");
        }
        double amount = CurrencyFormatter.DbUtil.parseNumber(d.passwordInput);
        if (amount == 0) {
            ErrorTip.show(d.passwordInput, "المبلغ المدفوع لايمكن ان يسأوي صفر");
        } else if (amount > CurrencyFormatter.DbUtil.numberOf(d.messageView) && !d.rememberBox.isChecked()) {
            ErrorTip.show(d.passwordInput, "المبلغ المدفوع اكبر من الإجمالي");
            d.rememberBox.setVisibility(View.VISIBLE);
        } else if (d.serverInput.getText().toString().trim().length() < 3) {
            ErrorTip.show(d.serverInput, "ادخل البيان");
        } else {
            ((DialogInterface) extra).dismiss();
            String paidType = "0";
            if (d.firstOption.isChecked()) paidType = "4";
            if (d.secondOption.isChecked()) paidType = "5";
            // cash (neither card nor other) also goes to the safe
            boolean toSafe = !d.firstOption.isChecked() && !d.secondOption.isChecked();
            if (d.rememberBox.isChecked()) {
                // rest of the payment to his balance: the whole amount is credited, then set against
                // his invoices (as the supplier's payment, ClickDispatcher case 3, does)
                list.insertBalanceRecord(amount, list.customerId, receiptNo, CurrencyFormatter.DbUtil.l(d.serverInput), false, toSafe, paidType);
                CusList.settleDebits(list, list.customerId, amount, false);
                list.printinv(receiptNo);
                return;
            }
            CusList.saveBalancePayment(list, amount, receiptNo, CurrencyFormatter.DbUtil.l(d.serverInput), d.showPasswordBox.isChecked(), toSafe, paidType);
        }
    }

    /** Sends the device registration once the user has agreed; the endpoint is the app's hidden one. */
    private void register() {
        MPOSREGUP activity = (MPOSREGUP) target;
        if (!((Switch) extra).isChecked()) {
            MPOSREGUP.showError(activity, (Switch) extra, "يجب الموافقة على التسجيل");
            return;
        }
        if (!MPOSREGUP.isNetworkAvailable(activity)) {
            Toast.makeText(activity, "لا يوجد اتصال بالانترنت", Toast.LENGTH_LONG).show();
            return;
        }
        activity.progressDialog = ProgressDialog.show(activity, "MPOS", "جاري التسجيل ...يرجي الانتظار...", true);
        MPOSREGUP.sendRequest(activity, activity.getApplicationContext(), AESHelper.decrypt2(MPOSStatic.prss1, "f"), activity.deviceId);
    }

    /** Mode 8 prints the typed purchase invoice as an order, mode 9 opens it for editing. */
    private void purchaseByNumber() {
        PurchasesDialogShowListener d = (PurchasesDialogShowListener) target;
        try {
            String table = mode == 8 ? "tbl_purchases_mst" : "tbl_purchasesorder_mst";
            String invoiceNo = d.list.sh.returnvalue(d.list.getApplicationContext(), "select cast( invoice_no as int) from " + table + " where invoice_no=" + DatabaseUtils.sqlEscapeString(d.input.getText().toString().trim()));
            if (invoiceNo.length() < 1) {
                ErrorTip.show(d.input, "رقم الفاتورة غير صحيح");
                return;
            }
            if (mode == 8) {
                d.list.updateinv = invoiceNo;
                d.list.updateMode = "UM";
                d.list.updateinvp(invoiceNo);
            } else {
                d.list.impinv(invoiceNo);
            }
            ((DialogInterface) extra).dismiss();
        } catch (Exception e) {
            ErrorTip.show(d.input, "رقم الفاتورة غير صحيح");
        }
    }

    private void expenseReport() {
        ((DialogInterface) extra).dismiss();
        QueryReportsMain main = (QueryReportsMain) ((ReportFilterClickListener) ((DialogButtonsOnShowListener) target).payload).activity;
        if (main.flagOne == -1) return;
        ProgressDialog progress = ProgressDialog.show(main, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
        new PdfExportTask(this, progress, 23).start();
    }

    private void statementReceipt() {
        ((DialogInterface) extra).dismiss();
        QueryReportsMain main = ((MenuLongClickListener) ((DialogButtonsOnShowListener) target).payload).productsData;
        if (main.flagOne == -1) return;
        main.startActivity(new Intent(main, printothersActivity.class).putExtra("pntkh", main.customerIds[main.flagOne])
                .putExtra("kdatef", main.fromButton.getText().toString()).putExtra("kdatet", main.toButton.getText().toString()));
    }

    private void supplierViewReport() {
        ((DialogInterface) extra).dismiss();
        QueryReportsMain main = (QueryReportsMain) ((ActionClickListener) ((DialogButtonsOnShowListener) target).payload).host;
        if (main.flagTwo == -1) return;
        ProgressDialog progress = ProgressDialog.show(main, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
        new PdfExportTask(this, progress, 27).start();
    }

    /** Drops the invoice being built on the screen behind the dialog and closes that screen. */
    static void leaveScreen(Object owner) {
        Activity activity;
        if (owner instanceof NavigateBackCallback) activity = ((NavigateBackCallback) owner).activity;
        else if (owner instanceof RPurchasesClickListener) activity = ((RPurchasesClickListener) owner).activity;
        else if (owner instanceof RetSaleClickListener) activity = ((RetSaleClickListener) owner).activity;
        else if (owner instanceof SaleListsActionListener) activity = ((SaleListsActionListener) owner).saleLists;
        else if (owner instanceof PurchasesConfirmClickListener) activity = ((PurchasesConfirmClickListener) owner).purchasesList;
        else if (owner instanceof PurchasesBackCallback) activity = ((PurchasesBackCallback) owner).purchasesList;
        else if (owner instanceof Activity) activity = (Activity) owner;
        else return;
        if (activity instanceof RPurchasesList) {
            RPurchasesList.arraylist.clear();
        } else if (activity instanceof PurchasesList) {
            PurchasesList.arraylist.clear();
        } else if (activity instanceof RetSaleList) {
            RetSaleList.arraylist.clear();
        } else if (activity instanceof SaleList) {
            SaleList saleList = (SaleList) activity;
            SaleList.arraylist.clear();
            SaleList.updatainvo = "N";
            MPOSStatic.uodatemode = false;
            saleList.saleItems0.clear();
            saleList.saleItems1.clear();
            saleList.saleItems2.clear();
            saleList.saleItems3.clear();
            saleList.saleItems4.clear();
        } else if (activity instanceof SaleLists2) {
            SaleLists2.arraylist.clear();
            ((SaleLists2) activity).upInvoice = "N";
            ((SaleLists2) activity).updateMode = "x";
        }
        MPOSStatic.bdlistc = 0;
        activity.finish();
    }

    /** Opens the typed sale invoice on a fresh sale screen in edit mode ("UM"). */
    private void editSaleInvoice() {
        SaleDialogShowListener2 d = (SaleDialogShowListener2) target;
        SaleList saleList = d.saleList;
        try {
            String typed = d.invoiceInput.getText().toString().trim();
            Long.parseLong(typed);
            String invoiceNo = saleList.posTools.returnvalue(saleList.getApplicationContext(), "select  cast( invoice_no as int) from tbl_invoice_mst where invoice_no=" + typed);
            if (invoiceNo.length() < 1) {
                ErrorTip.show(d.invoiceInput, "رقم الفاتورة غير صحيح");
                return;
            }
            ((DialogInterface) extra).dismiss();
            Intent intent = new Intent(saleList, SaleList.class);
            intent.putExtra("upinvo", invoiceNo);
            intent.putExtra("umode", "UM");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            saleList.startActivity(intent);
            saleList.finish();
        } catch (Exception e) {
            ErrorTip.show(d.invoiceInput, "رقم الفاتورة غير صحيح");
        }
    }

    /** Tapping the cost field shows the item's cost price, tapping again hides it. */
    private void toggleCost() {
        SaleItemEditClickListener editor = (SaleItemEditClickListener) target;
        TextView costView = (TextView) extra;
        if (costView.getText().length() > 0) {
            costView.setText("");
            return;
        }
        String productId = String.valueOf(editor.adapter.items.get(editor.position).getProductID());
        Double cost = editor.adapter.dbTools.returnnumber(editor.adapter.context, "SELECT price_cost  FROM tbl_products_trn where products_id='" + productId.replace("'", "''") + "'");
        costView.setText("" + cost);
    }

    /**
     * The SaleLists2 payment dialog (DialogShowListener12, second form: paidInput is the discount,
     * printButton the paid amount, cashButton cash and creditButton credit). Cash must be paid in
     * full and settles the net total; credit needs a customer and leaves the unpaid part on the
     * customer's debit.
     */
    private void saveSaleLists2Invoice() {
        DialogShowListener12 d = (DialogShowListener12) target;
        SaleLists2 sale = (SaleLists2) d.retSaleList;
        EditText paidEdit = (EditText) d.printButton;
        TextView discountView = d.paidInput;
        double discount;
        double paid;
        try {
            discount = Double.parseDouble(discountView.getText().toString());
        } catch (Exception e) {
            discountView.setText("0");
            discount = 0;
        }
        try {
            paid = Double.parseDouble(paidEdit.getText().toString());
        } catch (Exception e) {
            paidEdit.setText("0");
            paid = 0;
        }
        double total = sale.invoiceTotal;
        double net = CurrencyFormatter.DbUtil.difference(discount, total).doubleValue();
        if (discount > total) {
            ErrorTip.show(discountView, "الخصم اكبر من الإجمالي");
            return;
        }
        String customerId = "";
        if (sale.selectedIndex > -1) {
            customerId = sale.customerIds[sale.selectedIndex];
        } else if (sale.selectedCustomerId != null) {
            customerId = sale.selectedCustomerId;
        }
        double remaining = 0;
        if (d.creditButton.isChecked()) {
            if (customerId.length() < 1) {
                ErrorTip.show(sale.customerSearch, "يجب ادخال اسم العميل");
                return;
            }
            if (paid > net) {
                ErrorTip.show(paidEdit, "المبلغ المدفوع اكبر من الإجمالي");
                return;
            }
            sale.customerType = "1";
            remaining = CurrencyFormatter.DbUtil.difference(paid, net).doubleValue();
        } else {
            if (MPOSStatic.NumberFormatx3(paid) < MPOSStatic.NumberFormatx3(net)) {
                ErrorTip.show(paidEdit, sale.getString(R.string.txt1241));
                return;
            }
            sale.customerType = "0";
            paid = net;
        }
        ((DialogInterface) extra).dismiss();
        sale.tinvoice(paid, remaining, customerId, discount, total);
    }

    private void deleteBackups() {
        backuplist list = ((BackupOptionsClickListener) ((DialogButtonsSetup) target).target).backupList;
        ((DialogInterface) extra).dismiss();
        try {
            backuplist.deleteRecursive(new File(DatabaseHelper.Backup_PATH));
            Toast.makeText(list.getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();
            list.finish();
        } catch (Exception e) {
        }
    }

    /**
     * A voucher for one customer of the list. The second radio takes money from the customer
     * (credit, rectype '0', receipt "snadt") and applies it to the open credit invoices; the first
     * pays money to the customer (debt, rectype '1', voucher "snadt2"). The switches post the
     * money to the safe.
     */
    private void customerVoucher() {
        DialogShowListener9 d = (DialogShowListener9) target;
        CustomerRowClickListener row = (CustomerRowClickListener) d.clickListener;
        cusListAdapter adapter = row.adapter;
        CusListData customer = (CusListData) adapter.items.get(row.position);
        EditText receiptInput = d.editText2;
        String receiptNo = receiptInput.getText().toString().trim();
        boolean payOut = d.editText3.isChecked();
        boolean takeIn = d.editText4.isChecked();
        if (receiptNo.length() < 1) {
            ErrorTip.show(receiptInput, "يجب كتابه رقم السند");
            return;
        }
        if (cusListAdapter.receiptExists(adapter, receiptNo, payOut ? "1" : "0")) {
            ErrorTip.show(receiptInput, "سبق ادخل رقم السند");
            return;
        }
        if (!payOut && !takeIn) {
            ErrorTip.show(d.editText4, "يجب الاختيار له/عليه");
            return;
        }
        String notes = d.editText5.getText().toString().trim();
        if (notes.length() < 5) {
            ErrorTip.show(d.editText5, "يجب كتابه البيان");
            return;
        }
        double amount;
        try {
            amount = Double.parseDouble(d.editText6.getText().toString().trim());
        } catch (Exception e) {
            amount = 0;
        }
        if (amount <= 0) {
            ErrorTip.show(d.editText6, "المبلغ لايمكن ان يكون صفر");
            return;
        }
        String paidType = "0";
        if (d.editText7.isChecked()) paidType = "4";
        if (d.editText8.isChecked()) paidType = "5";
        String date = adapter.paidTypeButton != null ? adapter.paidTypeButton.getText().toString() : SysCalender.curdate();
        String customerId = customer.getcusID();
        String sql = takeIn
                ? "INSERT INTO tbl_customers_Balance_mst (customerid, open_amount, debt_amount, credit_amount, cb_date, receiptno, rectype, cb_status, paidtype, notes, WalletID, ShiftNo) VALUES (?, 0, 0, ?, ?, ?, '0', 'rs', ?, ?, ?, ?)"
                : "INSERT INTO tbl_customers_Balance_mst (customerid, open_amount, debt_amount, credit_amount, cb_date, receiptno, rectype, cb_status, paidtype, notes, WalletID, ShiftNo) VALUES (?, 0, ?, 0, ?, ?, '1', 'rs', ?, ?, ?, ?)";
        Object[] args = {customerId, amount, date, receiptNo, paidType, notes, adapter.walletId, MPOSStatic.shiftid};
        if (!adapter.dbHelper.execSQL2(adapter.context, sql, args)) {
            return;
        }
        String safeNotes = notes + "  اسم العميل  " + customer.getcusName() + (takeIn ? " سند قبض: " : " سند صرف: ") + receiptNo;
        Intent print = new Intent(adapter.context, printsnadActivity.class);
        if (takeIn) {
            if (d.switch1.isChecked()) {
                adapter.insertSafeRecord(safeNotes, date, amount, paidType);
            }
            // what the customer has paid beyond what he was charged (his whole credit balance) goes to his open invoices
            Double balance = adapter.dbHelper.returnnumber(adapter.context, "select (COALESCE(sum(credit_amount),0))-(COALESCE(sum(debt_amount),0)) from tbl_customers_Balance_mst where customerid=" + DatabaseUtils.sqlEscapeString(customerId));
            Double open = adapter.dbHelper.returnnumber(adapter.context, "SELECT (COALESCE(sum(invoice_amount),0)) from tbl_customers_debit_mst where customerid=" + DatabaseUtils.sqlEscapeString(customerId));
            if (balance != null && balance > 0 && open != null && open > 0) {
                cusListAdapter.allocatePayment(adapter, customerId, balance);
            }
            print.putExtra("snadt", receiptNo);
        } else {
            if (d.switch2.isChecked()) {
                String safeSql = "INSERT INTO tbl_safe_mst (debt_amount, credit_amount, safe_date, notes, paidtype, WalletID, ShiftNo, safe_status) VALUES (0, ?, ?, ?, ?, ?, ?, 'A')";
                adapter.dbHelper.execSQL2(adapter.context, safeSql, new Object[]{amount, date, safeNotes, paidType, adapter.walletId, MPOSStatic.shiftid});
            }
            print.putExtra("snadt2", receiptNo);
        }
        MPOSStatic.sysdataupdate = true;
        adapter.context.startActivity(print);
        // the row shows his new balance as the list (CusList mode 5) reads it: له (cusvalue) what he
        // has with us, عليه (cusvalue1) what he owes, each the positive part of his net balance;
        // a receipt lowers that balance, a payment raises it
        double owes = Double.parseDouble(customer.getcusvalue1()) - Double.parseDouble(customer.getcusvalue()) - (takeIn ? amount : -amount);
        adapter.items.set(row.position, new CusListData(customerId, customer.getcusName(), "" + Math.max(0, -owes), "" + Math.max(0, owes), customer.getcusvalue2(), customer.getcusno()));
        adapter.notifyDataSetChanged();
        ((DialogInterface) extra).dismiss();
    }

    /** Starts the camera scanner; the poll task copies the code it reads into the form's field. */
    private void scanBarcode() {
        cusadd activity = (cusadd) target;
        MPOSStatic.bdata = "";
        try {
            ScanPoll.TIMER.scheduleAtFixedRate((ScanPollTask) extra, 1000, 1000);
        } catch (IllegalStateException alreadyPolling) {
        }
        try {
            activity.startActivity(new Intent(activity, CaptureActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
