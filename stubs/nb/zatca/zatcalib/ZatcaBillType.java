/*
 * Stand-in for the ZATCA e-invoice library's ZatcaBillType (nb.zatca.zatcalib; only ZatcaBill of it is in the
 * tree, the library is served nowhere): kind of document.
 */
package nb.zatca.zatcalib;

public enum ZatcaBillType {
    Invoice, CreditNote, DebitNote
}
