/*
 * Runs one export of the given tables to filePath through SQLiteToExcel, meant to be passed to a
 * thread or executor. The outcome is reported to the ExportListener only by posting
 * CompletionRunnable4 or ErrorDispatchRunnable through SQLiteToExcel.g. When listener is null, the
 * export still runs but no result is reported.
 */
package melveno.reports;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import com.ajts.androidmads.library.SQLiteToExcel;

public final class ExportRunnable implements Runnable {
    public final SQLiteToExcel exporter;
    public final List tables;
    public final String filePath;
    public final com.ajts.androidmads.library.SQLiteToExcel.ExportListener listener;

    public ExportRunnable(SQLiteToExcel exporter, List tables, String filePath, com.ajts.androidmads.library.SQLiteToExcel.ExportListener listener) {
        this.exporter = exporter;
        this.tables = tables;
        this.filePath = filePath;
        this.listener = listener;
    }

    @Override
    public final void run() {
        com.ajts.androidmads.library.SQLiteToExcel.ExportListener listener = this.listener;
        SQLiteToExcel exporter = this.exporter;
        try {
            SQLiteToExcel.a(exporter, tables, filePath);
            if (listener != null) {
                SQLiteToExcel.g.post(new CompletionRunnable4(this));
            }
        } catch (Exception e) {
            // Close the database on failure before reporting the error
            SQLiteDatabase database = exporter.a;
            if (!(database == null || !database.isOpen())) {
                exporter.a.close();
            }
            if (listener != null) {
                SQLiteToExcel.g.post(new ErrorDispatchRunnable(this, e));
            }
        }
    }
}
