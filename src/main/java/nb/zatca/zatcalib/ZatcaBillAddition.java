/*
 * A document-level charge (positive amount) or allowance (negative).
 */
package nb.zatca.zatcalib;

public class ZatcaBillAddition {
    public ZatcaVatCategory VatCategory;
    public double VatRate;
    public double Amount;
    public String ReasonCode;
    public String Reason;

    public ZatcaBillAddition(ZatcaVatCategory vatCategory, double vatRate, double amount, String reasonCode, String reason) {
        VatCategory = vatCategory;
        VatRate = vatRate;
        Amount = amount;
        ReasonCode = reasonCode;
        Reason = reason;
    }
}
