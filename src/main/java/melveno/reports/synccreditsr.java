/* One customer credit (receipt) as sent to the PC server's api/products/synccreditsr. */
package melveno.reports;

import com.google.gson.annotations.SerializedName;

public class synccreditsr {
    @SerializedName("serial")
    public String serial;
    @SerializedName("customerid")
    public String customerid;
    @SerializedName("credit_amount")
    public Double credit_amount;
    @SerializedName("cb_date")
    public String cb_date;
    @SerializedName("notes")
    public String notes;
    @SerializedName("paidtype")
    public Integer paidtype;
    @SerializedName("rectype")
    public Integer rectype;
    @SerializedName("WalletID")
    public Integer WalletID;
    @SerializedName("ShiftNo")
    public Integer ShiftNo;
}
