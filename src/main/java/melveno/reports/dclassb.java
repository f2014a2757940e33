/*
 * Hidden second half of the licence-value key (see classa): not recovered, so it gives an empty
 * text.
 */
package melveno.reports;

public class dclassb {
    public static String classb1() {
        return "";
    }
}
