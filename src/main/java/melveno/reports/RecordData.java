/*
 * One line of an A4 invoice (InvoiceData2.y): code, name, notes, extra column text, unit, image
 * bytes and five amounts. Unset fields stay null or 0.0.
 */
package melveno.reports;

public final class RecordData {

    public String a;          // product code
    public String b;          // product name
    public String c;          // line notes
    public String d;          // extra column text (product number or expiry date)
    public String e;          // unit
    public byte[] f;          // product image
    public double g;          // quantity
    public double h;          // unit price
    public double i;          // discount
    public double j;          // tax
    public double k;          // line total
}
