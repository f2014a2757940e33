/*
 * Hidden first half of the key that the licence values are encrypted with (MPOSStatic.kcer,
 * AESHelper.encrypt callers): not recovered, so it gives an empty text.
 */
package melveno.reports;

public class classa {
    public static String classa1() {
        return "";
    }
}
