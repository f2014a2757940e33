/*
 * Carries a response's success flag and its list of balance rows, readable only through getters.
 */
package melveno.reports;

import java.util.List;

public class CustomerBalancesResponse {
    private boolean success;
    private List<CustomerBalanceItem> data;

    public boolean isSuccess() { return success; }
    public List<CustomerBalanceItem> getData() { return data; }
}
