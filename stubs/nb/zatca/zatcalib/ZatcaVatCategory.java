/*
 * Stand-in for the ZATCA e-invoice library's ZatcaVatCategory (nb.zatca.zatcalib; only ZatcaBill of it is in the
 * tree, the library is served nowhere): VAT category of an item, tax bucket or allowance.
 */
package nb.zatca.zatcalib;

public enum ZatcaVatCategory {
    Standard, Zero, Exempt, OutOfScope
}
