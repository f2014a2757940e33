/* System alert helper that cusListAdapter creates when it is built; the adapter uses nothing from it. */
package melveno.reports;

public class sysalert {
}
