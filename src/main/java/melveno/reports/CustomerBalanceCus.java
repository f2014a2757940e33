/*
 * Holds one customer's previous and current balance in a single currency and renders each one as
 * Arabic display text.
 */
package melveno.reports;

import java.util.Locale;

public class CustomerBalanceCus {

    private int    customerid;
    private String customername;
    private double pbalance;
    private double cbalance;
    private int    currency_id;
    private String currency_name;
    private boolean success;

    public int    getCustomerid()    { return customerid; }
    public String getCustomername()  { return customername; }
    public double getPbalance()      { return pbalance; }
    public double getCbalance()      { return cbalance; }
    public int    getCurrency_id()   { return currency_id; }
    public String getCurrency_name() { return currency_name; }
    public boolean isSuccess()       { return success; }

    /**
     * Values smaller than 0.005 in size read as settled. A positive value means the customer owes
     * (عليه), a negative one means the customer is owed (له). The amount is shown to two decimals
     * with US grouping, followed by the trimmed currency name. Example: -1234.567 with currency "
     * USD " gives "له 1,234.57 USD".
     */
    private String describe(double value) {
        String cur = (currency_name == null || currency_name.trim().isEmpty()) ? "" : " " + currency_name.trim();

        if (Math.abs(value) < 0.005d) {
            return "مسدد";
        }

        String side = value > 0d ? "عليه " : "له ";
        String amountText = String.format(Locale.US, "%,.2f", Math.abs(value));
        return side + amountText + cur;
    }

    public String previousText() {
        return describe(pbalance);
    }

    public String currentText() {
        return describe(cbalance);
    }
}
