/*
 * Immutable pair of a product id and a quantity, set once in the constructor and only read back.
 */
package melveno.reports;

public class StockCheckItem {
    private String products_id;
    private double qty;


    public StockCheckItem(String products_id, double qty) {
        this.products_id=products_id;
        this.qty=qty;
    }


    public String getProducts_id(){
        return products_id;
    }
    public double getQty(){
        return qty;
    }

}
