/*
 * Last part of this build's own backup key; see KeyFragmentOne.
 */
package melveno.reports;

public class KeyFragmentThree {
    public static String getPart() {
        return "ey26";
    }
}
