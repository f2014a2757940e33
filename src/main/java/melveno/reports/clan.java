/*
 * Hidden name of the network interface whose MAC valfm reads: not recovered, so no interface
 * matches.
 */
package melveno.reports;

public class clan {
    public String getl() {
        return "";
    }
}
