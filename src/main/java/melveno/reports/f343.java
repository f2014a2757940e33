/*
 * Hidden query that reads the stored device key (MPOSStatic.fkv) back from the database: not
 * recovered, so it gives an empty text.
 */
package melveno.reports;

public class f343 {
    public static String f343() {
        return "";
    }
}
