/*
 * Copies the file behind a content Uri into the app cache in the background, opens it as a
 * workbook and picks the sheet to import. The chosen sheet's rows go back to the activity's
 * handler in a SheetLoadTask. Any failure along the way is posted as ExcelImportErrorTask kind 1
 * instead.
 */
package melveno.reports;

import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

public final class SheetImportTask implements Runnable {
    public final Excel2SQLiteActivity activity;
    public final Uri uri;
    public final String fileName;
    public final long fileSize;

    public SheetImportTask(
            Excel2SQLiteActivity excel2SQLiteActivity, Uri uri, String fileName, long fileSize) {
        this.activity = excel2SQLiteActivity;
        this.uri = uri;
        this.fileName = fileName;
        this.fileSize = fileSize;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Uri uri = this.uri;
        String fileName = this.fileName;
        long fileSize = this.fileSize;
        Excel2SQLiteActivity excel2SQLiteActivity = this.activity;
        Handler handler = excel2SQLiteActivity.handler;
        try {
            // The temp name is fixed, so each import overwrites the copy left by the previous one.
            File tempFile = new File(excel2SQLiteActivity.getCacheDir(), "import_products.tmp");
            InputStream input = excel2SQLiteActivity.getContentResolver().openInputStream(uri);
            try {
                FileOutputStream output = new FileOutputStream(tempFile);
                try {
                    // The null check sits inside the try so that the output stream is still closed
                    // before the exception leaves.
                    if (input == null) {
                        throw new Exception("تعذر فتح الملف");
                    }
                    byte[] buffer = new byte[16384];
                    while (true) {
                        int read = input.read(buffer);
                        // A read of -1 marks the end of the stream and ends the copy.
                        if (read <= 0) {
                            break;
                        } else {
                            output.write(buffer, 0, read);
                        }
                    }
                } catch (Throwable error) {
                    try {
                        output.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                    throw error;
                }
                output.close();
            } catch (Throwable error) {
                if (input != null) {
                    try {
                        input.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                }
                throw error;
            }
            input.close();
            SheetReader.Book book = SheetReader.open(tempFile);
            List rows = book.read(0);
            int sheetIndex = 0;
            // Move on to the next sheet while the current one has too few rows
            for (int next = 1; rows.size() < 2 && next < book.sheetNames.size(); next++) {
                List nextRows = book.read(next);
                // A later sheet replaces the current one only if it has strictly more rows. Sheet
                // 0 with 1 row and sheet 1 with 5 picks sheet 1. Sheet 0 and sheet 1 both with 0
                // rows keeps sheet 0.
                if (nextRows.size() <= rows.size()) {
                    break;
                }
                rows = nextRows;
                sheetIndex = next;
            }
            // The results go back through the activity's handler, so the activity uses them on
            // that handler's thread rather than this worker thread.
            handler.post(
                    new SheetLoadTask(
                            excel2SQLiteActivity,
                            book,
                            sheetIndex,
                            rows,
                            fileName,
                            fileSize));
        } catch (Throwable error) {
            // Catching Throwable also reports errors such as running out of memory on a large
            // sheet, instead of letting them end the thread.
            handler.post(new ExcelImportErrorTask(excel2SQLiteActivity, error, 1));
        }
    }
}
