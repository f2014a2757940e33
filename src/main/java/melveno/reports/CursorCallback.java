/*
 * Single-method callback that receives a database Cursor to read.
 */
package melveno.reports;

import android.database.Cursor;

public interface CursorCallback {
    void consume(Cursor cursor);
}
