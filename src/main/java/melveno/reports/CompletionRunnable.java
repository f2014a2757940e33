/*
 * Forwards the import task's importer result to the task's listener. The result is read only when
 * run() executes, so this must run after the importer has set it.
 */
package melveno.reports;

/** Passes the importer's result to the task's completion listener. */
public final class CompletionRunnable implements Runnable {
    public final ExcelImportTask holder;

    public CompletionRunnable(ExcelImportTask holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        ExcelImportTask t = holder;
        t.listener.onCompleted(t.importer.label);
    }
}
