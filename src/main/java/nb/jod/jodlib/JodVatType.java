/*
 * Only Standard keeps an item's tax rate, while Zero and Exempt force it to zero.
 */
package nb.jod.jodlib;

public enum JodVatType {
    Standard,
    Zero,
    Exempt,
}
