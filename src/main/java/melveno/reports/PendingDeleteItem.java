/* One deletion waiting on the PC server (api/products/getpendingdeletes): the document serial and its type. */
package melveno.reports;

import com.google.gson.annotations.SerializedName;

public class PendingDeleteItem {
    @SerializedName("serial")
    public String serial;
    @SerializedName("type")
    public int type;

    public String getSerial() {
        return serial;
    }

    public int getType() {
        return type;
    }
}
