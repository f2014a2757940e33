/*
 * Single-method callback that passes one int result back to its caller.
 */
package melveno.reports;

public interface IntResultCallback {
    void onResult(int result);
}
