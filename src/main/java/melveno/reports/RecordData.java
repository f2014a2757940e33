/*
 * One line of an A4 invoice (InvoiceA4Data.lines): code, name, notes, extra column text, unit, image
 * bytes and five amounts. Unset fields stay null or 0.0.
 */
package melveno.reports;

public final class RecordData {

    public String productCode;          // product code
    public String productName;          // product name
    public String notes;          // line notes
    public String extraColumnText;          // extra column text (product number or expiry date)
    public String unit;          // unit
    public byte[] image;          // product image
    public double quantity;          // quantity
    public double unitPrice;          // unit price
    public double discount;          // discount
    public double tax;          // tax
    public double lineTotal;          // line total
}
