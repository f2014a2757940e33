/*
 * Work the sale screen runs after a progress dialog closes (DismissThenRunRunnable).
 */
package melveno.reports;

public interface SaleListCallback extends Runnable {
}
