/*
 * Hidden value read when propur2 is loaded and then dropped: not recovered, so it gives an empty
 * text.
 */
package melveno.reports;

public class getpf {
    public static String getsv() {
        return "";
    }
}
