/*
 * The taxable amount and tax of one category and rate.
 */
package nb.zatca.zatcalib;

public class ZatcaBillTax {
    public ZatcaVatCategory VatCategory;
    public double VatRate;
    public double Amount;
    public double Tax;

    public ZatcaBillTax(ZatcaVatCategory vatCategory, double vatRate, double amount, double tax) {
        VatCategory = vatCategory;
        VatRate = vatRate;
        Amount = amount;
        Tax = tax;
    }
}
