/* One row of the customer (and supplier) list: id, name, the amount and two further values the list mode shows, and the customer number the row belongs to. */
package melveno.reports;

public class CusListData {
    private final String cusID, cusName, cusvalue, cusvalue1, cusvalue2, cusno;

    public CusListData(String cusID, String cusName, String cusvalue, String cusvalue1, String cusvalue2, String cusno) {
        this.cusID = cusID;
        this.cusName = cusName;
        this.cusvalue = cusvalue;
        this.cusvalue1 = cusvalue1;
        this.cusvalue2 = cusvalue2;
        this.cusno = cusno;
    }

    public String getcusID() {
        return cusID;
    }

    public String getcusName() {
        return cusName;
    }

    public String getcusvalue() {
        return cusvalue;
    }

    public String getcusvalue1() {
        return cusvalue1;
    }

    public String getcusvalue2() {
        return cusvalue2;
    }

    public String getcusno() {
        return cusno;
    }
}
