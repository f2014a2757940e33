package melveno.reports;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Imports the first five columns of the first sheet of an XLS workbook into the
 * Prodecttemp table of the application's SQLite database.
 */
public class ExcelToSQLite {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final Context context;
    public final String databaseName;
    public SQLiteDatabase database;
    public boolean dropTableFirst = false;
    public List<String> excelcolumns=new ArrayList<>() ;

    public ExcelToSQLite(Context context, String dbname) {
this.context=context;
        this.databaseName=dbname;
        try {
            database = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(dbname).getAbsolutePath(), null);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    public ExcelToSQLite(Context context, String dbname,boolean droptable) {
        this.context=context;
        this.databaseName=dbname;
        this.dropTableFirst=droptable;
        try {
            database = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(dbname).getAbsolutePath(), null);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }





    /**
     * Import an excel file from an asset file (in src/main/assets folder)
     *
     * @param fileName the name of the excel asset file to import from
     */

    public void importFromAsset(String fileName, final ImportListener listener) {
        if (listener != null)
            listener.onStart();
        new Thread(new ExcelImportRunnable2(this, fileName, listener)).start();

    }

    /**
     * Import an excel file from a URI
     */
    public void importFromFile(Context context, String databaseName, Uri uri,ImportListener listener) {
        if (listener != null)
            listener.onStart();
        BackgroundTask backgroundTaskx = new BackgroundTask(ExcelToSQLite.this, uri,context, databaseName,listener);
        new Thread(backgroundTaskx).start();

    }


    public final void importWorkbook(InputStream fileInputStream) throws IOException {
        // only the XLS format is read
        HSSFWorkbook myWorkBook = new HSSFWorkbook(fileInputStream);

        Sheet mySheet;
        Row myRow;
        ContentValues values;
        StringBuilder sql;
        myWorkBook.getNumberOfSheets();
        // only the first sheet is imported
        mySheet = myWorkBook.getSheetAt(0);
        // define the base of the sql statement for create a table
        sql = new StringBuilder("CREATE TABLE IF NOT EXISTS Prodecttemp(");
        // retrieve all rows of the current sheet in a loop
        Iterator<Row> rowIter = mySheet.rowIterator();
        // retrieve the first row that is considered the header
        myRow = rowIter.next();
        List<String> columns = new ArrayList<>();
        excelcolumns.add("---");
        // the first five header cells become the table columns
        for (int i = 0; i < 5; i++) {
            // an empty header cell is named x in the create statement
            String headerValue = myRow.getCell(i) == null ? "" : myRow.getCell(i).getStringCellValue();
            String tmpColumn = headerValue.replace(" ", "_").replace(".", "").replace(",","");
            if(headerValue.length()<1){
                tmpColumn= "x";

            }
            sql.append(tmpColumn);

            // every column is TEXT; the last one has no trailing comma
            if (i == 4)
                sql.append(" TEXT");
            else
                sql.append(" TEXT,");
            columns.add(tmpColumn);
            excelcolumns.add(tmpColumn);
        }
        sql.append(")");
        try {
        // drop table if exists
        if (dropTableFirst)
            database.execSQL("DROP TABLE IF EXISTS " +"Prodecttemp");
        // execute the create table
        database.execSQL(sql.toString());
        // add the header columns that an existing table does not have yet
        for (String colName : columns) {
            Cursor dbCursor = database.rawQuery("SELECT * FROM Prodecttemp" , null);
            int colIndex = dbCursor.getColumnIndex(colName);
            dbCursor.close();
            if (colIndex < 0) {
                //add column
                database.execSQL("ALTER TABLE Prodecttemp ADD COLUMN " + colName + " TEXT NULL;");
            }
        }

        // insert the data rows until the first insert that fails
        try {
            while (rowIter.hasNext()) {
                // ContentValues to buffer row values that need to be inserted
                values = new ContentValues();

                // For the current row, loop on all the available columns
                myRow = rowIter.next();
                for (int i = 0; i < 5; i++) {
                    try {

                        myRow.getCell(i).getCellType().toString();
                        if (myRow.getCell(i).getCellType().toString().equals("NUMERIC")) {
                            // add current cell to contentValues as double
                            values.put(columns.get(i), (Double) myRow.getCell(i).getNumericCellValue());
                            if (i == 0) {
                                    values.put(columns.get(i),  Double.valueOf(myRow.getCell(i).getNumericCellValue()).longValue());

                            }
                        } else {
                        values.put(columns.get(i), myRow.getCell(i).getStringCellValue());}
                    } catch (Exception ex) {

                        values.put(columns.get(i), 0);

                    }
                }

                // insert new row into the table
                if (database.insertWithOnConflict("Prodecttemp" , null, values, SQLiteDatabase.CONFLICT_IGNORE) < 0) {

                    break;
                }
            }
        } catch (Exception w) {

            w.printStackTrace();
        }
        } finally {
            database.close();
            myWorkBook.close();
        }
    }



    /**
     * A listener interface to implement callback functions for import start and complete
     */
    public interface ImportListener {
        void onStart();

        void onCompleted(String dbName);

        void onError(Exception e);
    }


}
