/*
 * Kind of document.
 */
package nb.zatca.zatcalib;

public enum ZatcaBillType {
    Invoice, CreditNote, DebitNote
}
