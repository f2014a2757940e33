/*
 * Hidden label helper of the activation screens (clip labels): its value is not recovered, so it
 * gives an empty text.
 */
package melveno.reports;

public class ctaxt {
    public String getv() {
        return "";
    }
}
