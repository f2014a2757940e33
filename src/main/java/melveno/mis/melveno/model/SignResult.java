/*
 * Carries three values of a sign result, the invoice hash, a QR code string and the signed invoice
 * text. It is a mutable record with public fields and pass-through accessors.
 */
package melveno.mis.melveno.model;

public class SignResult {

    public String invoiceHash = null;

    public String qrCode = null;

    public String signedInvoice = null;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SignResult signResult = (SignResult) o;
        // Two SignResult objects are equal only when each of the three strings matches by
        // String.equals or is null in both.
        return (invoiceHash == null ? signResult.invoiceHash == null : invoiceHash.equals(signResult.invoiceHash)) &&
            (qrCode == null ? signResult.qrCode == null : qrCode.equals(signResult.qrCode)) &&
            (signedInvoice == null ? signResult.signedInvoice == null : signedInvoice.equals(signResult.signedInvoice));
    }

    public String getInvoiceHash() {
        return invoiceHash;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getSignedInvoice() {
        return signedInvoice;
    }

    @Override
    public int hashCode() {
        // With all fields null this gives 17 * 31^3 = 17 * 29791 = 506447. Each non-null field
        // adds its String hash at its step.
        int result = 17;
        result = 31 * result + (invoiceHash == null ? 0 : invoiceHash.hashCode());
        result = 31 * result + (qrCode == null ? 0 : qrCode.hashCode());
        result = 31 * result + (signedInvoice == null ? 0 : signedInvoice.hashCode());
        return result;
    }

    public void setInvoiceHash(String invoiceHash) {
        this.invoiceHash = invoiceHash;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    /**
     * Signed invoice
     **/
    public void setSignedInvoice(String signedInvoice) {
        this.signedInvoice = signedInvoice;
    }

    @Override
    public String toString() {
        // Prints the three fields on separate lines, and the signedInvoice string appears in full
        // however long it is.
        return new StringBuilder().append("class SignResult {\n")
           .append("  invoiceHash: ").append(invoiceHash).append('\n')
           .append("  qrCode: ").append(qrCode).append('\n')
           .append("  signedInvoice: ").append(signedInvoice).append('\n')
           .append("}\n")
           .toString();
    }

}
