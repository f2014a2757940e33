/*
 * Holds one stock audit line: code, description, unit and price. Every field is final and is set
 * once in the constructor.
 */
package melveno.reports;

public final class StockAuditItem {
    public final String code, description, unit;
    public final double price;

    public StockAuditItem(String code, String description, double price, String unit) {
        this.code = code;
        this.description = description;
        this.unit = unit;
        this.price = price;
    }
}
