/*
 * Hidden name of the preferences file where udata keeps the install id: not recovered, so it
 * gives an empty name.
 */
package melveno.reports;

public class returnl {
    public static String getu() {
        return "";
    }
}
