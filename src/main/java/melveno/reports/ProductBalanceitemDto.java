/*
 * Pairs a product ID string with its numeric balance through read-only getters.
 */
package melveno.reports;

public class ProductBalanceitemDto {

    private String productID;
    private double balance;


    public double getBalance() {
        return balance;
    }

    public String getProductID() {
        return productID;
    }
}
