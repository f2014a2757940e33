/*
 * Gson request body of the form {"cbSeqs":[...]} holding a list of integers, which is stored as
 * passed.
 */
package melveno.reports;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerBalanceTransferRequest {

    @SerializedName("cbSeqs")
    public List<Integer> cbSeqs;

    public CustomerBalanceTransferRequest(List<Integer> cbSeqs) {
        this.cbSeqs = cbSeqs;
    }
}
