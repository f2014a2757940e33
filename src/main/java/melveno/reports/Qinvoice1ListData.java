/* One row of the invoice report lists (sales Qinvoice1List, purchases Qinvoice1Listp, sales returns QRetinvoice1List): invoice or product id, name, date, time and total, as the adapters show them. */
package melveno.reports;

public class Qinvoice1ListData {
    private final String invoiceid, custname, invoicedate, invoicetime, invoicetotal;

    public Qinvoice1ListData(String invoiceid, String custname, String invoicedate, String invoicetime, String invoicetotal) {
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

    public String getinvtot() {
        return invoicetotal;
    }
}
