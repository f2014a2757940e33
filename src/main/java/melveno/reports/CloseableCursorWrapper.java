/*
 * Cursor wrapper that also releases the SQLiteDatabase it was read from when the cursor is closed.
 */
package melveno.reports;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;

public final class CloseableCursorWrapper extends CursorWrapper {


    public CloseableCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    public SQLiteDatabase database;

    @Override
    public void close() {
        // The database is released in finally, even if closing the cursor throws. The field is
        // cleared first, so a second close passes null.
        try {
            super.close();
        } finally {
            SQLiteDatabase writableDatabase = database;


            this.database = null;
            mpostools.closeQuietly(null, writableDatabase);

        }

    }
}
