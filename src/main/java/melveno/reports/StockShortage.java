/*
 * Read-only record of one product that failed the check, holding its id, name, required and
 * available quantities and a not-found flag. No code here assigns the fields, so an unfilled
 * instance reads null, 0 and false.
 */
package melveno.reports;

public class StockShortage {
    private String products_id;
    private String product_name;
    private double required;
    private double available;
    private boolean notfound;

    public String getProducts_id() {
        return products_id;
    }
    public String getProduct_name() {
        return product_name;
    }
    public double getRequired() {
        return required;
    }
    public double getAvailable() {
        return available;
    }
    public boolean isNotfound() {
        return notfound;
    }

}
