/*
 * Opens the app's database for reading; the caller closes what it gets.
 */
package melveno.mis.melveno.voicepurchase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import melveno.reports.DatabaseHelper;

public final class SqliteDBHandler {
    public static SQLiteDatabase getReadableDB(Context context) {
        return new DatabaseHelper(context).getReadableDatabase();
    }
}
