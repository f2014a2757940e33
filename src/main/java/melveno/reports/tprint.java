/*
 * Hidden format of the MAC bytes that valfm turns into a device id: not recovered, so it gives an
 * empty format and the MAC path yields no id.
 */
package melveno.reports;

public class tprint {
    public String getv() {
        return "";
    }
}
