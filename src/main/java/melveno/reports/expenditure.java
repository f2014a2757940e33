/*
 * Plain mutable record for one expense entry: the text fields start as empty strings, and the
 * boxed numbers start as null until they are assigned.
 */
package melveno.reports;

/**
 * بيانات مصروف.
 */
public class expenditure {

    public Integer ShiftNo;
    /** رقم المحفظة المختارة. */
    public Integer WalletID;
    /** نوع الدفع. */
    public int paidtype;
    /**
     * Boxed value, so it stays null until set.
     */
    public Double paid_amount;
    public String serial = "";
    public String expendituretxt = "";
    public String extranote = "";
    public String expenditure_date = "";

}
