/*
 * Carries the result of adding a customer: a success flag, the stored name and the assigned
 * numeric id, each read through a getter.
 */
package melveno.reports;

public class AddCustomerResponse {
    private boolean success;
    private  String customername;
    private  int customerid;

    public int getCustomerid() {
        return customerid;
    }

    public String getCustomername() {
        return customername;
    }

    public boolean isSuccess() {
        return success;
    }
}
