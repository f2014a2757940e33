/*
 * Plain mutable holder for one product's code, name, price, tax and cost.
 */
package melveno.reports;

public final class PriceRow {
    public String code, name;
    public double price, tax, cost;
}
