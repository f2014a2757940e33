/*
 * Hidden value read by the licence hub (propur, propur2) and then dropped: not recovered, so it
 * gives an empty text.
 */
package melveno.reports;

public class gettime1 {
    public static String getsv() {
        return "";
    }
}
