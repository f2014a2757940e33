/*
 * Forwards a stored exception to the import task's listener when run, so whoever posts it, for
 * example to another thread, decides where onError executes.
 */
package melveno.reports;

public final class ErrorDispatch implements Runnable {

    public final ExcelImportRunnable task;
    public final Exception error;

    public ErrorDispatch(ExcelImportRunnable task, Exception error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public final void run() {
        task.listener.onError(error);
    }
}
