/*
 * Runs the import off the main thread. It opens the file at path, lets ExcelToMPOS.loadWorkbook
 * fill owner, then posts CompletionRunnable2 or ErrorDispatch to ExcelToMPOS.mainHandler so the
 * listener is called on the main thread.
 */
package melveno.reports;

import java.io.FileInputStream;

/** Opens the workbook at path on a background thread and reports the result to the ImportListener on the main thread. */
public final class ExcelImportRunnable implements Runnable {

    public final ExcelToMPOS owner;
    public final String path;
    public final ExcelToMPOS.ImportListener listener;

    public ExcelImportRunnable(ExcelToMPOS owner, String path,ExcelToMPOS.ImportListener listener) {
        this.owner = owner;
        this.path = path;
        this.listener=listener;
    }
    @Override
    public void  run() {
        try {
            // Open the workbook file stream
            FileInputStream inputStream = new FileInputStream(path);

            // Parse the workbook into the owner.
            ExcelToMPOS.loadWorkbook(owner, inputStream);

            // With a null listener the workbook is still loaded, but no result is posted.
            if (listener != null) {
                ExcelToMPOS.mainHandler.post(new CompletionRunnable2(this));
            }
        }
        catch (Exception e) {
            // Any failure, from a missing file to a parse error, is posted to ErrorDispatch
            // together with its exception.
            if (listener != null) {
                ExcelToMPOS.mainHandler.post(new ErrorDispatch(this, e));
            }
        }

    }
}
