/*
 * Holds one customer record as plain fields with matching getters and setters and no logic:
 * identity, contact and tax details, a price level, credit terms, notes, a date, coordinates and
 * four address parts. Values pass through unchanged. Nothing is validated or derived, and no
 * accessor depends on another, so calls can come in any order. The int fields start at 0, and
 * every object field, including the boxed Doubles, starts as null until it is set.
 */
package melveno.reports;

public class customerssync {

    /**
     * This is a primitive int, so an id that was never set reads as 0 rather than null, and a
     * reader cannot tell a missing id from zero.
     */
    private int customerid;
    private String customername;
    private String customeraddress;
    private String customerregno;
    private String customerstatus;
    private String  customerbr;
    private String  customertaxno;
    private String  customermobile;
    private int customerprice;
    /**
     * This is a boxed Double, so getCredit_amount can return null, and unboxing it into a double
     * without a null check throws NullPointerException.
     */
    private Double credit_amount;
    /**
     * This is a primitive int, so credit days read as 0 when never set.
     */
    private int credit_days;
    private String  notes;
    /**
     * cDate, latitude and longitude have getters below but no setters, and this class never
     * assigns them, so on an object filled only through these setters they read null.
     */
    private String  cDate;
    private Double latitude;
    private Double longitude;
    /**
     * The four CustomerParty fields keep capitalised names, so their setters can assign them
     * without this. because each parameter name differs only in case.
     */
    private String CustomerPartyBuildingNumber;
    private String CustomerPartyCityName;
    private String CustomerPartyPostalZone;
    private String CustomerPartyStreetName;

    public Double getCredit_amount() {
        return credit_amount;
    }

    public int getCredit_days() {
        return credit_days;
    }

    public String getCustomerPartyBuildingNumber() {
        return CustomerPartyBuildingNumber;
    }

    public String getCustomerPartyCityName() {
        return CustomerPartyCityName;
    }

    public String getCustomerPartyPostalZone() {
        return CustomerPartyPostalZone;
    }

    public String getCustomerPartyStreetName() {
        return CustomerPartyStreetName;
    }

    public String getCustomeraddress() {
        return customeraddress;
    }

    public String getCustomerbr() {
        return customerbr;
    }

    public int getCustomerid() {
        return customerid;
    }

    public String getCustomermobile() {
        return customermobile;
    }

    public String getCustomername() {
        return customername;
    }

    public int getCustomerprice() {
        return customerprice;
    }

    public String getCustomerregno() {
        return customerregno;
    }

    public String getCustomerstatus() {
        return customerstatus;
    }

    public String getCustomertaxno() {
        return customertaxno;
    }

    public String getNotes() {
        return notes;
    }

    public void setCredit_amount(Double credit_amount) {
        this.credit_amount = credit_amount;
    }

    public void setCredit_days(int credit_days) {
        this.credit_days = credit_days;
    }

    public void setCustomerPartyBuildingNumber(String customerPartyBuildingNumber) {
        CustomerPartyBuildingNumber = customerPartyBuildingNumber;
    }

    public void setCustomerPartyCityName(String customerPartyCityName) {
        CustomerPartyCityName = customerPartyCityName;
    }

    public void setCustomerPartyPostalZone(String customerPartyPostalZone) {
        CustomerPartyPostalZone = customerPartyPostalZone;
    }

    public void setCustomerPartyStreetName(String customerPartyStreetName) {
        CustomerPartyStreetName = customerPartyStreetName;
    }

    public void setCustomeraddress(String customeraddress) {
        this.customeraddress = customeraddress;
    }

    public void setCustomerbr(String customerbr) {
        this.customerbr = customerbr;
    }

    public void setCustomerid(int customerid) {
        this.customerid = customerid;
    }

    public void setCustomermobile(String customermobile) {
        this.customermobile = customermobile;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public void setCustomerprice(int customerprice) {
        this.customerprice = customerprice;
    }

    public void setCustomerregno(String customerregno) {
        this.customerregno = customerregno;
    }

    public void setCustomerstatus(String customerstatus) {
        this.customerstatus = customerstatus;
    }

    public void setCustomertaxno(String customertaxno) {
        this.customertaxno = customertaxno;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
    /**
     * Returns cDate as raw text, with no date parsing or formatting applied here.
     */
    public String getcDate() {
        return cDate;
    }

    public Double getlatitude() {
        return latitude;
    }

    public Double getlongitude() {
        return longitude;
    }
}
