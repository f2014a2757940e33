/* One row of the purchases list (Qinvoice1Listp): invoice id, supplier, date, time and total, as the adapter shows them. */
package melveno.reports;

public class Qinvoice1ListDatap {
    private final String invoiceid, custname, invoicedate, invoicetime, invoicetotal;

    public Qinvoice1ListDatap(String invoiceid, String custname, String invoicedate, String invoicetime, String invoicetotal) {
        this.invoiceid = invoiceid;
        this.custname = custname;
        this.invoicedate = invoicedate;
        this.invoicetime = invoicetime;
        this.invoicetotal = invoicetotal;
    }

    public String getinvoiceid() {
        return invoiceid;
    }

    public String getcustname() {
        return custname;
    }

    public String getinvoicedate() {
        return invoicedate;
    }

    public String getinvoicetime() {
        return invoicetime;
    }

    public String getinvoicetot() {
        return invoicetotal;
    }
}
