/*
 * Passes an ExcelImportRunnable2 task's import result to that task's listener when run.
 */
package melveno.reports;

public class CompletionRunnable3 implements Runnable {

    private final ExcelImportRunnable2 task;
    public CompletionRunnable3(ExcelImportRunnable2 task) { this.task = task; }
    @Override
    public void run() { task.listener.onCompleted(task.importer.databaseName); }
}
