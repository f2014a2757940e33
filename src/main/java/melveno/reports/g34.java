/*
 * Hidden queries that read the stored machine code (g34) and device key (g344) back from the
 * database: not recovered, so they give an empty text.
 */
package melveno.reports;

public class g34 {
    public static String g34() {
        return "";
    }

    public static String g344() {
        return "";
    }
}
