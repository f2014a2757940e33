/*
 * Hidden error message of the licence checks (NavigationClickListener, valfm): not recovered, so
 * it gives an empty text.
 */
package melveno.reports;

public class classerr {
    public static String getclassev() {
        return "";
    }

    public static String getclassev2() {
        return "";
    }
}
