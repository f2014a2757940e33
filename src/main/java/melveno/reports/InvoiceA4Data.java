/*
 * One A4 invoice as InvoiceA4.loadInvoice prepares it for drawing (CellStyleConfig.drawInvoice).
 * Each field is described below.
 */
package melveno.reports;

import java.util.ArrayList;

public final class InvoiceA4Data {
    public boolean arabicCaptions;          // captions are Arabic (amount in words is filled)
    public String b = "";      // shop name
    public String c = "";      // shop line 1
    public String d = "";      // shop line 2
    public String shopVatNumber = "";      // shop VAT number
    public String shopCrNumber = "";      // shop commercial registration
    public byte[] shopLogo;           // shop logo image
    public String title = "";      // invoice title
    public String titleEnglish = "";      // invoice title in English
    public String paymentCaption = "";      // payment method caption
    public String invoiceNumber = "";      // invoice number
    public String invoiceDate = "";      // invoice date
    public String invoiceTime = "";      // invoice time
    public String cashier = "";      // cashier
    public String customerName = "";      // customer name
    public String customerMobile = "";      // customer mobile
    public String customerAddress = "";      // customer address
    public String customerVatNumber = "";      // customer VAT number
    public String customerBranchId = "";      // customer branch id
    public boolean hasCustomer;          // the invoice has a customer
    public String note = "";      // invoice note
    public String receiptFooter = "";      // receipt footer text
    public String a4Footer = "";      // A4 footer text
    public String currencyName = "";      // currency name when printed in another currency
    public final ArrayList<RecordData> lines = new ArrayList<>(); // lines
    public boolean hasDiscount;          // some line has a discount (discount column)
    public boolean showTax;          // tax column shown
    public boolean showUnit;          // unit column shown
    public String extraColumnCaption = "";      // caption of the extra column
    public int extraColumn;              // extra column: 0 none, 1 product number, 2 expiry date, 3 image
    public double totalQuantity;           // total quantity
    public double subtotal;           // subtotal
    public double invoiceDiscount;           // invoice discount
    public double taxTotal;           // tax total
    public double grandTotal;           // grand total
    public double paid;           // paid
    public double remaining;           // remaining
    public boolean showTaxRow;          // tax row shown (mtax setting and the invoice has tax)
    public boolean showRemainingRow;          // remaining row shown (the paid row always is)
    public boolean showBalanceRows;          // customer balance rows shown
    public double balanceBefore;           // customer balance before the invoice
    public double balanceAfter;           // customer balance after the invoice
    public String taxCaption = "";      // tax caption
    public String grandTotalInWords = "";      // grand total in words
    public String grandTotalInSecondCurrency = "";      // grand total in the second currency
    public String taxQrPayload = "";      // tax QR payload
}
