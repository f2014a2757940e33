/*
 * Background job that opens a named asset through the importer's context, passes the stream to
 * ExcelToMPOS.loadWorkbook, and then posts a completion or error runnable to ExcelToMPOS.MAIN.
 * With a null listener the import still runs, but nothing is posted.
 */
package melveno.reports;


/** Imports an Excel asset in the background and reports the outcome on the main handler. */
public final class ExcelImportTask implements Runnable {

    public final ExcelToMPOS importer;
    public final String fileName;
    public final ExcelToMPOS.ImportListener listener;

    public ExcelImportTask(ExcelToMPOS importer, String fileName, ExcelToMPOS.ImportListener listener) {
        this.importer = importer;
        this.fileName = fileName;
        this.listener = listener;
    }

    @Override
    public final void run() {
                try {
                    // Any exception from opening or loading, such as an unknown asset name, skips
                    // the completion path and goes to the catch block.
                    ExcelToMPOS.loadWorkbook(importer, importer.context.getAssets().open(fileName));
                    if (listener != null) {
                        // Posting to mainHandler keeps the listener callbacks off this worker thread. The
                        // runnables get this task so they can reach the listener and file name.
                        ExcelToMPOS.mainHandler.post(new CompletionRunnable(this));
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        ExcelToMPOS.mainHandler.post(new ErrorDispatchTask(this, e));
                    }
                }
    }
}
