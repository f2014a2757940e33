package melveno.reports;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped product quantity record with no setters, so its values come only from
 * deserialization. The JSON keys differ from the field names.
 */
public class ProductQ {

    @SerializedName("id")
    private long id;

    @SerializedName("newquantity")
    private double productquantity;
    @SerializedName("productID")
    private String productsid;
    @SerializedName("serialx")
    private  String serialx;




    public long getId() {
        return id;
    }
    public double getproductquantity() {

        return productquantity;
    }
    public String getproductsid() {
        return productsid;
    }
    public String getserialx() {
        return serialx;
    }
}
