/*
 * Hidden value read by the licence hub (propur, propur2) and then dropped: not recovered, so it
 * gives an empty text.
 */
package melveno.reports;

public class isnull {
    public static String getsv() {
        return "";
    }
}
