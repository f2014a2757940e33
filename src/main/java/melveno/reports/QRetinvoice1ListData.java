/* One row of the sales-returns list (QRetinvoice1List): invoice id, customer, date, time and total, as the adapter shows them. */
package melveno.reports;

public class QRetinvoice1ListData {
    private final String invoiceid, custname, invoicedate, invoicetime, invoicetotal;

    public QRetinvoice1ListData(String invoiceid, String custname, String invoicedate, String invoicetime, String invoicetotal) {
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
