/*
 * Dialog button handler that carries the values of a pending sale and, on any button press, passes
 * them to RetSaleList.tinvoice. Discount, remark and tax are fixed when the listener is built, so
 * only amount, cash, change, the flags and the invoice number come from the caller.
 */
package melveno.reports;

import android.content.DialogInterface;

public final class TaxInvoiceClickListener implements DialogInterface.OnClickListener {
    public final boolean printFlag;
    public final RetSaleList saleList;
    public final double amount;
    public final boolean confirmFlag;
    public final double cash;
    public final double change;
    public final double discount;
    public final String invoiceNo;
    public final String remark;
    public final double tax;
    public final boolean sendFlag;

    public TaxInvoiceClickListener(RetSaleList saleList, double amount, double cash, double change, boolean printFlag, boolean sendFlag, String invoiceNo, boolean confirmFlag) {
        this.saleList = saleList;
        this.amount = amount;
        // Discount and tax are always 0.0 and the remark is always empty for invoices issued
        // through this listener.
        this.discount = 0.0;
        this.remark = "";
        this.tax = 0.0;
        this.cash = cash;
        this.change = change;
        this.printFlag = printFlag;
        this.sendFlag = sendFlag;
        this.invoiceNo = invoiceNo;
        this.confirmFlag = confirmFlag;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RetSaleList sl = this.saleList;
        double amountValue = this.amount;
        double discountValue = this.discount;
        String remarkValue = this.remark;
        double taxValue = this.tax;
        double cashValue = this.cash;
        double changeValue = this.change;
        boolean printValue = this.printFlag;
        boolean sendValue = this.sendFlag;
        String invoiceValue = this.invoiceNo;
        boolean confirmValue = this.confirmFlag;
        // The dialog and which button was pressed are ignored, and the argument order here differs
        // from the constructor, with discount, remark and tax placed between amount and cash.
        sl.tinvoice(amountValue, discountValue, remarkValue, taxValue, cashValue, changeValue, printValue, sendValue, invoiceValue, confirmValue);
    }
}
