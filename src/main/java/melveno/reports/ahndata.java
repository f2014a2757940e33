/*
 * Immutable holder for one product row (id, name, quantity, note, three prices and cost), all set
 * once in the constructor and read back through getters.
 */
package melveno.reports;

public class ahndata {
    public final String productId;
    public final String ProductName;
    /**
     * Quantity is the only numeric field and is boxed, so it can be null. The three prices and the
     * cost are kept as strings.
     */
    public final Double ProductQ;
    public final String pnote;
    public final String productPrice;
    public final String productPrice2;
    public final String productPrice3;
    public final String productcost;

    public ahndata(String productId, String productName, Double ProductQ, String pnote, String productPrice, String productPrice2, String productPrice3, String productcost) {
        this.productId = productId;
        this.ProductName = productName;
        this.ProductQ = ProductQ;
        this.pnote = pnote;
        this.productPrice = productPrice;
        this.productPrice2 = productPrice2;
        this.productPrice3 = productPrice3;
        this.productcost = productcost;
    }

    public String getPnote() {
        return this.pnote;
    }

    public String getProductcost() {
        return this.productcost;
    }

    public String getProductID() {
        return this.productId;
    }

    public String getProductName() {
        return this.ProductName;
    }

    public String getProductPrice() {
        return this.productPrice;
    }

    public String getProductPrice2() {
        return this.productPrice2;
    }

    public String getProductPrice3() {
        return this.productPrice3;
    }

    public Double getProductQ() {
        return this.ProductQ;
    }

    public Double getProductPriceT() {
        return null;
    }

    public int getProductPriceno() {
        return 0;
    }

    public String getProductunit() { return null; }
}
