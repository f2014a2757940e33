/*
 * Hidden name of the marker file that the licence checks leave on external storage while the
 * server refuses the device: not recovered, so it gives an empty text.
 */
package melveno.reports;

public class csw12 {
    public static String gcsw12() {
        return "";
    }
}
