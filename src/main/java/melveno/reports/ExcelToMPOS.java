/*
 * Reads the first sheet of a binary .xls workbook into fifteen parallel string arrays, one per
 * spreadsheet column from 0 to 14, and skips the first row. A row is stored only if all fifteen of
 * its cells can be read as strings, so the arrays are packed from index 0 and any unused slots at
 * the end stay null. The two import methods report start through an `ImportListener` on the
 * calling thread, then hand the instance and a path to a runnable on a new thread.
 */
package melveno.reports;

import android.content.ContentValues;
import android.content.Context;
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
 * كلاس مساعد لقراءة الورقة الأولى من ملف Excel (xls)
 * إلى مصفوفات نصية، مصفوفة لكل عمود من الأعمدة الخمسة عشر.
 */
public class ExcelToMPOS {

    /**
     * Callback for one import run; `onStart` is called before the background thread begins.
     */
    public interface ImportListener {
        void onStart();

        void onCompleted(String tableName);

        void onError(Exception e);
    }

    public final Context context;
    public final String label;
    // للرجوع إلى خيط الواجهة من مهمة الخلفية
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * `loadWorkbook` adds a "---" placeholder as its first entry; it adds it again on each call.
     */
    public List<String> excelcolumns = new ArrayList<String>();


    /**
     * These one-slot arrays are placeholders until `loadWorkbook` replaces them with arrays sized
     * from the sheet.
     */
    public String[] column0 = new String[1];
    public String[] column1 = new String[1];
    public String[] column2 = new String[1];
    public String[] column3 = new String[1];
    public String[] column4 = new String[1];
    public String[] column5 = new String[1];
    public String[] column6 = new String[1];
    public String[] column7 = new String[1];
    public String[] column8 = new String[1];
    public String[] column9 = new String[1];
    public String[] column10 = new String[1];
    public String[] column11 = new String[1];
    public String[] column12 = new String[1];
    public String[] column13 = new String[1];
    public String[] column14 = new String[1];
    public ContentValues values = new ContentValues();


    public ExcelToMPOS(Context pctx, String plabel) {
        this.context = pctx;
        this.label = plabel;
    }

    public ExcelToMPOS(Context pctx, String plabel, boolean flag) {
        this.context = pctx;
        this.label = plabel;
    }


    public static void loadWorkbook(ExcelToMPOS excelToMPOS, InputStream inputStream) throws IOException {
        // `HSSFWorkbook` reads only the binary OLE2 .xls format; an xlsx stream makes this
        // constructor throw, and the exception leaves the method.
        HSSFWorkbook workbook = new HSSFWorkbook(inputStream);

        workbook.getNumberOfSheets();
        Sheet sheet = workbook.getSheetAt(0);
        Iterator<Row> rowIterator = sheet.rowIterator();
        // الصف الأول عناوين الأعمدة ويتم تخطيه
        Row row = rowIterator.next();

        List<String> segmiList = new ArrayList<String>();

        excelToMPOS.excelcolumns.add("---");
        for (String st : segmiList) {
        }

        // `getLastRowNum` is the zero-based index of the last row. A header on row 0 plus 10 data
        // rows gives 10 slots, one per data row.
        excelToMPOS.column0 = new String[sheet.getLastRowNum()];


        excelToMPOS.column1 = new String[sheet.getLastRowNum()];
        excelToMPOS.column2 = new String[sheet.getLastRowNum()];
        excelToMPOS.column3 = new String[sheet.getLastRowNum()];
        excelToMPOS.column4 = new String[sheet.getLastRowNum()];
        excelToMPOS.column5 = new String[sheet.getLastRowNum()];
        excelToMPOS.column6 = new String[sheet.getLastRowNum()];
        excelToMPOS.column7 = new String[sheet.getLastRowNum()];
        excelToMPOS.column8 = new String[sheet.getLastRowNum()];
        excelToMPOS.column9 = new String[sheet.getLastRowNum()];
        excelToMPOS.column10 = new String[sheet.getLastRowNum()];
        excelToMPOS.column11 = new String[sheet.getLastRowNum()];
        excelToMPOS.column12 = new String[sheet.getLastRowNum()];
        excelToMPOS.column13 = new String[sheet.getLastRowNum()];
        excelToMPOS.column14 = new String[sheet.getLastRowNum()];

        int counter = 0;
        try {
            while (rowIterator.hasNext()) {
                Row dataRow = rowIterator.next();


                try {


                    // A missing cell makes `getCell` return null, and a numeric or formula cell
                    // makes `getStringCellValue` throw. Either way the catch below skips the row.
                    // Columns already written for that row are cleared again in the catch below.
                    excelToMPOS.column0[counter] = dataRow.getCell(0).getStringCellValue();
                    excelToMPOS.column1[counter] = dataRow.getCell(1).getStringCellValue();
                    excelToMPOS.column2[counter] = dataRow.getCell(2).getStringCellValue();
                    excelToMPOS.column3[counter] = dataRow.getCell(3).getStringCellValue();
                    excelToMPOS.column4[counter] = dataRow.getCell(4).getStringCellValue();
                    excelToMPOS.column5[counter] = dataRow.getCell(5).getStringCellValue();
                    excelToMPOS.column6[counter] = dataRow.getCell(6).getStringCellValue();
                    excelToMPOS.column7[counter] = dataRow.getCell(7).getStringCellValue();
                    excelToMPOS.column8[counter] = dataRow.getCell(8).getStringCellValue();
                    excelToMPOS.column9[counter] = dataRow.getCell(9).getStringCellValue();
                    excelToMPOS.column10[counter] = dataRow.getCell(10).getStringCellValue();
                    excelToMPOS.column11[counter] = dataRow.getCell(11).getStringCellValue();
                    excelToMPOS.column12[counter] = dataRow.getCell(12).getStringCellValue();
                    excelToMPOS.column13[counter] = dataRow.getCell(13).getStringCellValue();
                    excelToMPOS.column14[counter] = dataRow.getCell(14).getStringCellValue();
                    // The counter moves only after all fifteen cells are read, so a stored row
                    // always has every column filled.
                    counter++;


                } catch (Exception e) {
                    // يتم تخطي الصفوف غير المكتملة أو غير النصية
                    for (String[] col : new String[][]{excelToMPOS.column0, excelToMPOS.column1,
                            excelToMPOS.column2, excelToMPOS.column3, excelToMPOS.column4,
                            excelToMPOS.column5, excelToMPOS.column6, excelToMPOS.column7,
                            excelToMPOS.column8, excelToMPOS.column9, excelToMPOS.column10,
                            excelToMPOS.column11, excelToMPOS.column12, excelToMPOS.column13,
                            excelToMPOS.column14}) {
                        if (counter < col.length) col[counter] = null;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * استيراد ملف إكسل من مجلد assets في خيط خلفي.
     *
     * @param assetpath اسم ملف الإكسل الموجود داخل مجلد assets
     * @param listener  إشعار ببدء الاستيراد والنتيجة
     */
    public void importFromAsset(String assetpath, ImportListener listener) {
        // `onStart` runs on the caller's thread before the worker starts, so a UI caller can show
        // progress at once.
        if (listener != null) listener.onStart();
        new Thread(new ExcelImportTask(this, assetpath, listener)).start();
    }

    /**
     * استيراد ملف إكسل من الجهاز في خيط خلفي.
     *
     * @param filepath مسار ملف الإكسل في الجهاز
     * @param listener إشعار ببدء الاستيراد والنتيجة
     */
    public void importFromFile(String filepath, ImportListener listener) {
        if (listener != null) listener.onStart();
        // Each call starts a new thread running with this instance and the given device path.
        new Thread(new ExcelImportRunnable(this, filepath, listener)).start();
    }

}
