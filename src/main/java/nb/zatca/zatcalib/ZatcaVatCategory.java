/*
 * VAT category of an item, tax bucket or allowance.
 */
package nb.zatca.zatcalib;

public enum ZatcaVatCategory {
    Standard, Zero, Exempt, OutOfScope
}
