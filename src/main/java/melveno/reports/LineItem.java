/*
 * One sold line of a receipt (ReceiptData.items).
 */
package melveno.reports;

public final class LineItem {
    public String name = "";
    public String notes = "";
    public double qty;
    public double price;
    public double total;
}
