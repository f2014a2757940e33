/*
 * Runnable that, when run, passes a stored exception to the listener held by an
 * ExcelImportRunnable2, on whichever thread runs it.
 */
package melveno.reports;

public final class ErrorNotifyTask implements Runnable {
    public final ExcelImportRunnable2 holder;
    public final Exception error;

    public ErrorNotifyTask(ExcelImportRunnable2 holder, Exception error) {
        this.holder = holder;
        this.error = error;
    }

    @Override
    public final void run() {
        holder.listener.onError(error);
    }
}
