/*
 * Read-only holder for one customer balance row: identifiers, a preview string, separate debit and
 * credit totals, the currency, a mobile number and a store name. No setters or constructor appear
 * here, so the fields keep their default values unless something outside this class fills them.
 */
package melveno.reports;

public class CustomerBalanceItem {

    private String customerid;
    private String customername;
    private String preview;
    private double debit;
    private double credit;
    private int currency_id;
    private String currency_name;
    private String customermobile;
    private String storename;

    public String getCustomerid() { return customerid; }
    public String getCustomername() { return customername; }
    public String getPreview() { return preview; }
    public double getDebit() { return debit; }
    public double getCredit() { return credit; }
    public int getCurrency_id() { return currency_id; }
    public String getCurrency_name() { return currency_name; }
    public String getCustomermobile() { return customermobile; }
    public String getStorename() { return storename; }
}
