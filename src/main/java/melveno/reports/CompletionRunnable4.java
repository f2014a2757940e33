/*
 * Reports a finished export to the holder's listener, passing the exporter's output directory
 * concatenated directly with the file path.
 */
package melveno.reports;

public final class CompletionRunnable4 implements Runnable {
    public final ExportRunnable holder;
    public CompletionRunnable4(ExportRunnable holder) { this.holder = holder; }

    @Override public final void run() {
        holder.listener.onCompleted(holder.exporter.outputDir + holder.filePath);
    }
}
