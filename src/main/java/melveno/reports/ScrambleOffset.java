/*
 * Hidden multiplier of get_length's key arithmetic: not recovered, so it gives 0.
 */
package melveno.reports;

public class ScrambleOffset {
    public static int v100() {
        return 0;
    }
}
