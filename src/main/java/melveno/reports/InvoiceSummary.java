/*
 * Plain holder for one invoice's header, line items, totals and payment fields, with text
 * defaulting to empty strings and amounts to 0.
 */
package melveno.reports;

import java.util.ArrayList;

/**
 * ملخص بيانات فاتورة في حقول مسمّاة.
 */
public final class InvoiceSummary {
    public String number = "";
    public String customerName = "";
    public String customerPhone = "";
    public String date = "";
    public String note = "";
    /**
     * Final reference created empty, so it is never null. It is an untyped list, so callers must
     * agree on the element type.
     */
    public final ArrayList items = new ArrayList<>();
    public String paymentType = "";
    public String address = "";
    public String email = "";
    public String footer = "";
    public double total, discount, tax;
    public double paidAmount;

    // account statement line (CusStatement): kind, text, amounts, running balance and voucher
    public String type = "";
    public String description = "";
    public double debit, credit, balance;
    public String invoiceNo = "";
    public String voucherType = "", voucherNo = "", voucherNote = "";
    public double paidTotal;
    public String amountWords = "";
}
