/*
 * Loads a binary XLS workbook with Apache POI and turns a chosen sheet into rows of cell text for
 * SheetReader. The constructor reads the whole file and records the sheet names in the inherited
 * sheetNames list. read(index) then walks that sheet, converts each cell to a string and hands the
 * rows to SheetReader.normalizeRows.
 */
package melveno.reports;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * قارئ مصنف XLS عبر Apache POI.
 */
public final class XlsSheetBook extends SheetReader.Book {

    public final HSSFWorkbook workbook;

    /**
     * Throws IOException if reading fails or the workbook has no sheets. The stream is closed once
     * the workbook is held in memory.
     */
    public XlsSheetBook(File file) throws IOException {
        super("XLS");
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            workbook = new HSSFWorkbook(in);
        }
        for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
            sheetNames.add(workbook.getSheetName(i));
        }
        if (sheetNames.isEmpty())
            throw new IOException("الملف لا يحتوي على أوراق");
    }

    @Override
    public List read(int index) {
        List rows = new ArrayList<>();
        Sheet sheet = workbook.getSheetAt(index);
        // Reads rows up to index 99999 at most. A missing row yields an empty array, so later rows
        // keep their positions.
        int last = Math.min(sheet.getLastRowNum(), 99999);
        for (int r = 0; r <= last; r++) {
            Row row = sheet.getRow(r);
            if (row == null) {
                rows.add(new String[0]);
                continue;
            }
            List cells = new ArrayList<>();
            // An empty row reports a last cell number of -1, so it yields no cells.
            short end = row.getLastCellNum();
            for (int c = 0; c < end; c++) {
                Cell cell = row.getCell(c);
                String v = "";
                if (cell != null) {
                    try {
                        CellType t = cell.getCellType();
                        // Formula cells report their cached result, so no formula is evaluated
                        // here. Error and blank cells become empty strings.
                        if (t == CellType.FORMULA) t = cell.getCachedFormulaResultType();
                        switch (t) {
                            case STRING:
                                v = cell.getRichStringCellValue().getString();
                                break;
                            case NUMERIC:
                                v = SheetReader.formatNumber(cell.getNumericCellValue());
                                break;
                            case BOOLEAN:
                                v = cell.getBooleanCellValue() ? "TRUE" : "FALSE";
                                break;
                            default:
                                v = "";
                        }
                    } catch (Exception ignored) {
                        v = "";
                    }
                }
                // Pads with empty strings so each cell lands at its column index. For example,
                // cells only in columns 0 and 3 give a, empty, empty, d. Columns past 16383 are
                // dropped.
                while (c >= 0 && c <= 16383
                        && cells.size() <= c) {
                    cells.add("");
                }
                if (c >= 0 && c <= 16383) {
                    cells.set(c, v);
                }
            }
            rows.add(SheetReader.toRowArray(cells));
        }
        return SheetReader.normalizeRows(rows);
    }
}
