/*
 * Imports a workbook from the app's assets into SQLite and reports the outcome on the main
 * handler. On success it posts CompletionRunnable3. On any exception it closes the importer's
 * database if it is open and posts ErrorNotifyTask with the exception. With a null listener the
 * import still runs, but nothing is posted.
 */
package melveno.reports;

import android.database.sqlite.SQLiteDatabase;

public final class ExcelImportRunnable2 implements Runnable {
    public ExcelImportRunnable2(ExcelToSQLite exceltosqlite, String str, ExcelToSQLite.ImportListener importlistener) {
        importer = exceltosqlite;
        assetName = str;
        listener = importlistener;
    }

    public final String assetName;
    public final ExcelToSQLite.ImportListener listener;
    public final ExcelToSQLite importer;

    @Override
    public void run() {
        ExcelToSQLite.ImportListener importlistener = listener;
        ExcelToSQLite exceltosqlite = importer;
        try {
            exceltosqlite.importWorkbook(exceltosqlite.context.getAssets().open(assetName));
            if (importlistener != null)
                ExcelToSQLite.mainHandler.post(new CompletionRunnable3(this));
        } catch (Exception exception) {
            SQLiteDatabase database = exceltosqlite.database;
            // The null and isOpen checks mean a failure before the database exists, or after it
            // was closed, does not cause a second error here.
            if (database != null && database.isOpen())
                exceltosqlite.database.close();
            if (importlistener != null)
                ExcelToSQLite.mainHandler.post(new ErrorNotifyTask(this, exception));
        }
    }
}
