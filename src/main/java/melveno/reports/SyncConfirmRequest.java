/* Body of api/products/syncq-confirm: the ids of the queued changes the device has applied. */
package melveno.reports;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyncConfirmRequest {
    @SerializedName("ids")
    public List<Long> ids;

    public SyncConfirmRequest(List<Long> ids) {
        this.ids = ids;
    }
}
