/*
 * One A4 invoice as InvoiceA4.loadInvoice prepares it for drawing (CellStyleConfig.drawInvoice).
 * The field names are the one-letter names the loader uses; each is described below.
 */
package melveno.reports;

import java.util.ArrayList;

public final class InvoiceData2 {
    public boolean a;          // captions are Arabic (amount in words is filled)
    public String b = "";      // shop name
    public String c = "";      // shop line 1
    public String d = "";      // shop line 2
    public String e = "";      // shop VAT number
    public String f = "";      // shop commercial registration
    public byte[] g;           // shop logo image
    public String h = "";      // invoice title
    public String i = "";      // invoice title in English
    public String j = "";      // payment method caption
    public String k = "";      // invoice number
    public String l = "";      // invoice date
    public String m = "";      // invoice time
    public String n = "";      // cashier
    public String o = "";      // customer name
    public String p = "";      // customer mobile
    public String q = "";      // customer address
    public String r = "";      // customer VAT number
    public String s = "";      // customer branch id
    public boolean t;          // the invoice has a customer
    public String u = "";      // invoice note
    public String v = "";      // receipt footer text
    public String w = "";      // A4 footer text
    public String x = "";      // currency name when printed in another currency
    public final ArrayList<RecordData> y = new ArrayList<>(); // lines
    public boolean z;          // some line has a discount (discount column)
    public boolean A;          // tax column shown
    public boolean B;          // unit column shown
    public String C = "";      // caption of the extra column
    public int D;              // extra column: 0 none, 1 product number, 2 expiry date, 3 image
    public double E;           // total quantity
    public double F;           // subtotal
    public double G;           // invoice discount
    public double H;           // tax total
    public double I;           // grand total
    public double J;           // paid
    public double K;           // remaining
    public boolean L;          // tax row shown (mtax setting and the invoice has tax)
    public boolean M;          // remaining row shown (the paid row always is)
    public boolean N;          // customer balance rows shown
    public double O;           // customer balance before the invoice
    public double P;           // customer balance after the invoice
    public String Q = "";      // tax caption
    public String R = "";      // grand total in words
    public String S = "";      // grand total in the second currency
    public String T = "";      // tax QR payload
}
