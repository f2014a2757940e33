/*
 * Holds an exception and, when run, passes it to the onError method of the listener held by the
 * given ExcelImportTask.
 */
package melveno.reports;

public final class ErrorDispatchTask implements Runnable {
    public final ExcelImportTask holder;
    public final Exception error;

    public ErrorDispatchTask(ExcelImportTask holder, Exception error) {
        this.holder = holder;
        this.error = error;
    }

    @Override
    public final void run() {
        holder.listener.onError(error);
    }
}
