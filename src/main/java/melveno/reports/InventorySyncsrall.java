/*
 * A flat record that Gson maps to and from JSON, one field per key named in its @SerializedName
 * annotation. The Java field name can change without touching the wire format, but changing an
 * annotation string changes the key. Header values (user, shift, date, totals, payment, customer)
 * and per-product values (quantity, prices, discount, expiry, package) sit side by side on one
 * object. There are no methods or checks: callers fill and read the public fields directly.
 */
package melveno.reports;

import com.google.gson.annotations.SerializedName;

public class InventorySyncsrall {

    /**
     * Annotation values must match the JSON keys exactly, including case, e.g. "User" and
     * "ShiftNo" against "trx_date".
     */
    @SerializedName("User")
    public String User;
    /**
     * Boxed Integer and Double fields stay null when their key is missing, so readers must
     * null-check before unboxing.
     */
    @SerializedName("ShiftNo")
    public Integer ShiftNo;
    @SerializedName("trx_date")
    public String trx_date;
    @SerializedName("total")
    public Double total;
    @SerializedName("warehouse_id")
    public Integer warehouse_id;
    @SerializedName("paid_amount")
    public Double paid_amount;
    @SerializedName("remaining_amount")
    public Double remaining_amount;
    @SerializedName("payment_type")
    public Integer payment_type;
    @SerializedName("customerid")
    public String customerid;
    @SerializedName("discount")
    public Double discount;
    @SerializedName("net")
    public Double net;
    @SerializedName("note")
    public String note;
    @SerializedName("pnote")
    public String pnote;
    @SerializedName("trx_type_id")
    public Integer trx_type_id;
    @SerializedName("tax")
    public Integer tax;
    @SerializedName("serial")
    public String serial;
    @SerializedName("WalletID")
    public Integer WalletID;
    @SerializedName("product_quantity")
    public Double product_quantity;
    @SerializedName("products_id")
    public String products_id;
    @SerializedName("product_price")
    public Double product_price;
    @SerializedName("inv_type")
    public Integer inv_type;
    @SerializedName("product_price1")
    public Double product_price1;
    @SerializedName("product_price2")
    public Double product_price2;
    @SerializedName("product_price3")
    public Double product_price3;
    @SerializedName("produc_disca")
    public Double produc_disca;
    @SerializedName("invoiceold_no")
    public String invoiceold_no;
    @SerializedName("expire_date")
    public String expire_date;
    @SerializedName("IdentityNo")
    public String IdentityNo;

    @SerializedName("package_id")
    public String package_id;
    @SerializedName("tax_rate")
    public Double tax_rate;

    /**
     * This primitive boolean cannot be null: a missing key leaves it false.
     */
    @SerializedName("product_price_includes_tax")
    public boolean product_price_includes_tax;
    @SerializedName("remainToBalance")
    public Double remainToBalance;
    @SerializedName("Balance")
    public Double Balance;

    @SerializedName("sName")
    public String sName;
    /**
     * Also primitive, so it reads false whenever the key is absent.
     */
    @SerializedName("SaveSafe")
    public boolean SaveSafe;
    @SerializedName("price_cost")
    public Double price_cost;

}
