/*
 * Hidden divisor of get_length's key arithmetic: not recovered, so it gives 0 (get_length then
 * yields an empty key).
 */
package melveno.reports;

public class ScrambleKey {
    public int get998() {
        return 0;
    }
}
