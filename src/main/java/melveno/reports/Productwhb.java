/*
 * Gson-mapped record pairing a product ID with a numeric balance, read from the JSON keys
 * "balance" and "productID".
 */
package melveno.reports;

import com.google.gson.annotations.SerializedName;

public class Productwhb {

    public double getpbalance() {
        return balance;
    }

    @SerializedName("balance")
    private double balance;
    @SerializedName("productID")
    private String productsid;

    public String getproductsid() {
        return productsid;
    }
}
