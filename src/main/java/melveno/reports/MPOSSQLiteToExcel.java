/*
 * Exports one database table to a spreadsheet file under dirs through SQLiteToExcel, with
 * ExportCompleteListener receiving the outcome.
 */
package melveno.reports;

import android.content.Context;

import com.ajts.androidmads.library.SQLiteToExcel;

public class MPOSSQLiteToExcel {

    public void SQLiteToExcelx(Context aitx, String db_name, String dirs, String db_TBName, String TableName) {
        new SQLiteToExcel(aitx, db_name, dirs).exportSingleTable(db_TBName, TableName,new ExportCompleteListener(aitx, dirs, TableName));
    }

}
