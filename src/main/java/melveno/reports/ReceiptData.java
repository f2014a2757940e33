/*
 * Everything one printed receipt or voucher shows, filled by ReceiptPro's loaders and drawn by
 * ReceiptPro through ReceiptCanvas. Amounts are already converted to the printed currency.
 */
package melveno.reports;

import android.graphics.Bitmap;

import java.util.ArrayList;

public final class ReceiptData {
    public boolean arabic;
    public boolean modelFive;
    public int bottomMargin;
    public float horizontalOffset;

    public String shopName = "";
    public String shopLine1 = "";
    public String shopLine2 = "";
    public String vatNo = "";
    public String commercialNo = "";
    public Bitmap logo;
    public String title = "";
    public String topNote = "";
    public String bottomNote = "";
    public String footer = "";

    public String invoiceNo = "";
    public String date = "";
    public String time = "";
    public String cashier = "";
    public String currencyName = "";
    public String paymentMethod = "";
    public String note = "";
    public boolean quotation;

    public boolean printCustomer;
    public String customerId = "";
    public String customerName = "";
    public String customerMobile = "";
    public String customerVat = "";
    public String customerCr = "";
    public String customerAddress = "";
    public boolean showCustomerBalance;
    public double balanceBefore;
    public double balanceAfter;

    public final ArrayList<LineItem> items = new ArrayList<>();
    public double totalQty;
    public double subTotal;
    public double discount;
    public String taxLabel = "";
    public double tax;
    public double grandTotal;
    public boolean showPaidRemaining;
    public double paid;
    public double remaining;
    public String amountWords = "";

    public String qrPayload = "";
    public boolean qrAttempted;
    public Bitmap qrBitmap;

    public String voucherTitle = "";
    public String voucherTitleEn = "";
    public String voucherNo = "";
    public String voucherDate = "";
    public String partyLabel = "";
    public String partyLabelEn = "";
    public String partyName = "";
    public String amountText = "";
    public String voucherNotes = "";
    public boolean showVoucherBalance;
    public String voucherBalanceLabel = "";
    public String voucherBalanceText = "";
}
