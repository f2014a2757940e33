/* One sold line of an invoice as sent to the PC server's sales sync (JSON body of ApiService). */
package melveno.reports;

import com.google.gson.annotations.SerializedName;

public class InventorySync {
    @SerializedName("serial")
    public String serial;
    @SerializedName("trx_date")
    public String trx_date;
    @SerializedName("payment_type")
    public Integer payment_type;
    @SerializedName("customerid")
    public String customerid;
    @SerializedName("paid_amount")
    public Double paid_amount;
    @SerializedName("remaining_amount")
    public Double remaining_amount;
    @SerializedName("total")
    public Double total;
    @SerializedName("net")
    public Double net;
    @SerializedName("note")
    public String note;
    @SerializedName("sName")
    public String sName;
    @SerializedName("product_price_includes_tax")
    public Boolean product_price_includes_tax;
    @SerializedName("discount")
    public Double discount;
    @SerializedName("produc_disca")
    public Double produc_disca;
    @SerializedName("products_id")
    public String products_id;
    @SerializedName("product_price")
    public Double product_price;
    @SerializedName("product_quantity")
    public Double product_quantity;
    @SerializedName("price_cost")
    public Double price_cost;
    @SerializedName("WalletID")
    public Integer WalletID;
    @SerializedName("ShiftNo")
    public Integer ShiftNo;
    @SerializedName("pnote")
    public String pnote;
    @SerializedName("tax")
    public Integer tax;
    @SerializedName("tax_rate")
    public Double tax_rate;
    @SerializedName("expire_date")
    public String expire_date;
    @SerializedName("product_price1")
    public Double product_price1;
    @SerializedName("product_price2")
    public Double product_price2;
    @SerializedName("product_price3")
    public Double product_price3;
}
