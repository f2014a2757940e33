/*
 * Stand-in for SQLite2Excel's SQLiteToExcel (com.ajts.androidmads.library, JCenter-era artifact, not
 * served): exports tables or SELECT queries of an app database to an .xls workbook through Apache
 * POI, one sheet each, a header row of column names, then one row per record, each value as text. The static a, the
 * field a and the handler g carry the names the app's decompiled export runnable uses.
 */
package com.ajts.androidmads.library;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class SQLiteToExcel {
    /** Receives the outcome of an export on the main thread. */
    public interface ExportListener {
        void onStart();

        void onCompleted(String filePath);

        void onError(Exception e);
    }

    /** Main-thread handler the outcome is posted through. */
    public static final Handler g = new Handler(Looper.getMainLooper());

    public final String dbPath;
    /** Directory the workbook goes to; the file name is appended as given. */
    public final String outputDir;
    /** The database while an export runs. */
    public SQLiteDatabase a;

    public SQLiteToExcel(Context context, String dbName, String outputDir) {
        this.dbPath = context.getDatabasePath(dbName).getAbsolutePath();
        this.outputDir = outputDir;
    }

    /** Exports one table, or one SELECT query, to outputDir + fileName on a background thread. */
    public void exportSingleTable(String table, String fileName, ExportListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        new Thread(() -> {
            try {
                a(this, Collections.singletonList(table), fileName);
                if (listener != null) {
                    g.post(() -> listener.onCompleted(outputDir + fileName));
                }
            } catch (Exception e) {
                if (a != null && a.isOpen()) {
                    a.close();
                }
                if (listener != null) {
                    g.post(() -> listener.onError(e));
                }
            }
        }).start();
    }

    /** Writes the workbook of the given tables or queries to exporter.outputDir + fileName. */
    public static void a(SQLiteToExcel exporter, List tables, String fileName) throws IOException {
        exporter.a = SQLiteDatabase.openDatabase(exporter.dbPath, null, SQLiteDatabase.OPEN_READONLY);
        Workbook workbook = new HSSFWorkbook();
        try {
            for (Object item : tables) {
                String source = String.valueOf(item).trim();
                boolean query = source.toUpperCase(Locale.ROOT).startsWith("SELECT");
                String sheetName = query ? "Sheet" + (workbook.getNumberOfSheets() + 1) : source;
                Sheet sheet = workbook.createSheet(sheetName);
                try (Cursor cursor = exporter.a.rawQuery(query ? source : "SELECT * FROM " + source, null)) {
                    Row header = sheet.createRow(0);
                    String[] columns = cursor.getColumnNames();
                    for (int c = 0; c < columns.length; c++) {
                        header.createCell(c).setCellValue(columns[c]);
                    }
                    int r = 1;
                    while (cursor.moveToNext()) {
                        Row row = sheet.createRow(r++);
                        // every value as text, an empty one for NULL: ExcelToMPOS reads each cell of a shared
                        // .mpo back with getStringCellValue
                        for (int c = 0; c < columns.length; c++) {
                            row.createCell(c).setCellValue(cursor.isNull(c) ? "" : cursor.getString(c));
                        }
                    }
                }
            }
            File file = new File(exporter.outputDir + fileName);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                workbook.write(out);
            }
        } finally {
            workbook.close();
            exporter.a.close();
        }
    }
}
