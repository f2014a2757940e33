/*
 * A purchase invoice as ReceiptPro prints it: supplier, lines ({name, qty, price, total}) and
 * totals.
 */
package melveno.reports;

import java.util.ArrayList;

public final class PurchaseData {
    public String invoiceNo = "";
    public String supplierId = "";
    public String supplierName = "";
    public String date = "";
    public String time = "";
    public String paymentMethod = "";
    public String note = "";
    public final ArrayList<String[]> items = new ArrayList<>();
    public double totalQty;
    public double subTotal;
    public double tax;
    public double discount;
    public double grandTotal;
    public double paid;
    public boolean showBalance;
    public double supplierBalance;
}
