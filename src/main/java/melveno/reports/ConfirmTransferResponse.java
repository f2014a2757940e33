/* Answer of the customer balance transfer confirmation: success, rows moved and the server's message. */
package melveno.reports;

import com.google.gson.annotations.SerializedName;

public class ConfirmTransferResponse {
    @SerializedName("success")
    public boolean success;
    @SerializedName("transferredCount")
    public int transferredCount;
    @SerializedName("message")
    public String message;
}
