/* Body of api/Products/openunit: the product (pack) number to open into units, and whether to transfer. */
package melveno.reports;

import com.google.gson.annotations.SerializedName;

public class OpenUnitRequest {
    @SerializedName("pno")
    public String pno;
    @SerializedName("transfer")
    public boolean transfer;

    public OpenUnitRequest(String pno, boolean transfer) {
        this.pno = pno;
        this.transfer = transfer;
    }
}
