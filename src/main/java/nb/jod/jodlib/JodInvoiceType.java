/*
 * Picks the pay-type code family, and any type other than Income adds a tax total.
 */
package nb.jod.jodlib;

public enum JodInvoiceType {
    Income,
    PublicVat,
    PrivateVat,
}
