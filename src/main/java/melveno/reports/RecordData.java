/*
 * Plain mutable record of a code, contact text fields, five amounts and raw image bytes. Unset
 * fields stay null or 0.0.
 */
package melveno.reports;

public final class RecordData {

    public String code;
    public String title;
    public String address;
    public String phone;
    public String email;
    public double amountOne;
    public double amountTwo;
    public double amountThree;
    public double amountFour;
    public double amountFive;
    public byte[] imageData;
}
