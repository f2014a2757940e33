/*
 * Wraps delivery of one exception to the ExportRunnable's listener in a Runnable. The onError call
 * can then be posted to run later or on another thread.
 */
package melveno.reports;

public final class ErrorDispatchRunnable implements Runnable {

    public final ExportRunnable task;

    public final Exception error;

    public ErrorDispatchRunnable(ExportRunnable exportRunnable, Exception exc) {
        this.task = exportRunnable;
        this.error = exc;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.task.listener.onError(this.error);
    }
}
