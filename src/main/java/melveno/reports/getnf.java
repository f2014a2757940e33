/*
 * Hidden cut position used when the device key and the stored activation key are split and
 * reordered (loadSettings, the licence screens): not recovered, so it gives 0.
 */
package melveno.reports;

public class getnf {
    public static int getsf() {
        return 0;
    }
}
