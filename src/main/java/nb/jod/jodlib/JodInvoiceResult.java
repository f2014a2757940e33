/*
 * Holds the outcome of one submission: status, signed XML, QR text and CRLF-separated errors.
 */
package nb.jod.jodlib;

public class JodInvoiceResult {
    public String result;
    public String xml;
    public String qr;
    public String errors;

    public JodInvoiceResult(String result, String xml, String qr, String errors) {
        this.result = result;
        this.xml = xml;
        this.qr = qr;
        this.errors = errors;
    }
}
