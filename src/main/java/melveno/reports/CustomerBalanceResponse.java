/*
 * Gson shape of a balance sync reply: a success flag, a record count and the list of balance
 * records.
 */
package melveno.reports;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerBalanceResponse {

    @SerializedName("success")
    public boolean success;

    @SerializedName("count")
    public int count;

    @SerializedName("data")
    public List<CustomerBalanceSyncDto> data;
}
