/*
 * Returns two fixed string fragments for other classes to join.
 */
package melveno.reports;

public class a1000 {
    public static String a1000() {
        return "bd";
    }

    public static String a1000f() {
        return "";
    }
}
