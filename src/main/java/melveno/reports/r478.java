/*
 * Hidden texts of the registration screens (progress title and message, the no-network toast):
 * not recovered, so each gives an empty text.
 */
package melveno.reports;

public class r478 {
    public static String r3() {
        return "";
    }

    public static String r4() {
        return "";
    }

    public static String r5() {
        return "";
    }
}
