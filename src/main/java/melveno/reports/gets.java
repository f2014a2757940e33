/*
 * Hidden lengths of the device key (getsv) and of the shown part of the yearly code (getsv2):
 * not recovered, so both give 0.
 */
package melveno.reports;

public class gets {
    public static int getsv() {
        return 0;
    }

    public static int getsv2() {
        return 0;
    }
}
