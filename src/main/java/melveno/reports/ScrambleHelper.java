/*
 * Hidden character source of get_length's last key digit: not recovered, so it gives an empty
 * text.
 */
package melveno.reports;

public class ScrambleHelper {
    public static String getsv(String source, int index) {
        return "";
    }
}
