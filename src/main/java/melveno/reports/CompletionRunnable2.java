/*
 * Calls the import listener's onCompleted with the result stored on the owner of the given
 * ExcelImportRunnable.
 */
package melveno.reports;

public final class CompletionRunnable2 implements Runnable {
    public final ExcelImportRunnable holder;

    public CompletionRunnable2(ExcelImportRunnable holder) { this.holder = holder; }

    @Override
    public final void run() {
        ExcelImportRunnable h = this.holder;
        h.listener.onCompleted(h.owner.label);
    }
}
