/*
 * Second part of this build's own backup key; see KeyFragmentOne.
 */
package melveno.reports;

public class KeyFragmentTwo {
    public static String getPart() {
        return "ackupK";
    }
}
