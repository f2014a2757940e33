/* One item line of an invoice or return shown under its row in a detailed account statement. */
package melveno.reports;

public class InvoiceRow {
    public String productId = "", itemName = "", note = "", expireDate = "";
    public double price, quantity, tax, discount, paidAmount;
}
