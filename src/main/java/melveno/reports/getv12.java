/*
 * Hidden fallback value of the device key (MPOSStatic.val): not recovered, so it gives an empty
 * text.
 */
package melveno.reports;

public class getv12 {
    public static String getsv() {
        return "";
    }
}
