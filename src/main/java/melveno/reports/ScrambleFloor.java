/*
 * Hidden lower bound of get_length's key digits: not recovered, so it gives 0.
 */
package melveno.reports;

public class ScrambleFloor {
    public static int m16() {
        return 0;
    }
}
