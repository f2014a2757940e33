/*
 * Immutable row for the product list; checking or unchecking a product replaces the whole object
 * rather than changing a field.
 */
package melveno.reports;

public class ProductListData {
   public final  String productId;
   public final  String productName;
   public final  Double productPrice,productQuantity;
    /**
     * Selection flag as read by ProductList through getproductidbox; the adapter's boolean array
     * is kept alongside it.
     */
    public final boolean selected;


    public ProductListData(String productId, String productName, Double productPrice,Double productQuantity, boolean selected) {
        this.productId = productId;
        this.productName = productName;
        this.productPrice = productPrice;
        this.productQuantity=productQuantity;
        this.selected = selected;
    }

    public String getProductID() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public Double getProductPrice() {
        return productPrice;
    }

    public Double getproduct_quantity() {
        return productQuantity;
    }

    public boolean getproductidbox() {
        return selected;
    }

    

}
