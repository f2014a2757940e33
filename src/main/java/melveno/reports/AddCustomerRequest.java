/*
 * Holds the name, mobile and address for a new-customer request. The values are set once in the
 * constructor and read through getters.
 */
package melveno.reports;

public class AddCustomerRequest {
    private  String customername;
    private  String customermobile;
    private  String customeraddress;

    /**
     * There are no setters, so the values cannot change after construction.
     */
    public AddCustomerRequest(String customername, String customermobile, String customeraddress) {
        this.customername = customername;
        this.customermobile = customermobile;
        this.customeraddress = customeraddress;
    }

    public String getCustomeraddress() {
        return customeraddress;
    }

    public String getCustomermobile() {
        return customermobile;
    }

    public String getCustomername() {
        return customername;
    }
}
