/*
 * Reads worksheet cell text out of an .xlsx package (a ZIP archive) and returns it as rows of
 * strings. The constructor reads the workbook relationships and workbook parts once. From them it
 * builds the list of sheet entry paths, appended in step with the inherited sheetNames, and it
 * finds the shared-strings part. Each read call reopens the archive and loads the shared-string
 * table on first use, then caches it in a field. It then streams one sheet's XML with a pull
 * parser and turns each cell's text into display text through convertValue. Relationship targets
 * are normalized by resolvePartPath before any entry lookup.
 */
package melveno.reports;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Sheets are addressed by position: read(i) opens entry i of xlsxSheets, and the constructor
 * appends each name to sheetNames at the same moment as its path.
 */
public final class XlsxBook extends SheetReader.Book {

    /**
     * Kept so that every read can reopen the archive, because no ZipFile stays open between calls.
     */
    public final File file;
    /**
     * ZIP entry paths of the usable sheets in workbook order; the constructor throws rather than
     * return with this list empty.
     */
    public final ArrayList xlsxSheets;
    /**
     * Null until the first read. After that it holds the cached shared-string table, which every
     * later read reuses; it is an empty list if the part was missing.
     */
    public ArrayList sharedStrings;
    /**
     * Default shared-strings location, replaced by the resolved target of any relationship whose
     * Type ends in /sharedStrings.
     */
    public String sharedStringsPath = "xl/sharedStrings.xml";

    /**
     * Turns a cell's raw text into display text according to the cell's t attribute. The hash
     * tests rely on a one-letter string hashing to its character code (98 b, 100 d, 101 e, 115 s),
     * and each branch confirms with equals because other strings can share a hash. Types not
     * handled, such as str or inlineStr, return the text untouched.
     */
    public static String convertValue(String cellType, String value, List sharedStrings) {
        // A missing type means a number, so both null and n go through SheetReader.formatNumber.
        if (cellType == null || cellType.equals("n")) {
            return SheetReader.formatNumber(value);
        }
        int hashCode = cellType.hashCode();
        if (hashCode != 98) {
            if (hashCode != 100) {
                if (hashCode != 101) {
                    if (hashCode != 115) {
                        return value;
                    }
                    if (!cellType.equals("s")) {
                        return value;
                    }
                } else if (!cellType.equals("e")) {
                    return value;
                } else {
                    // Error cells are shown as empty text
                    return "";
                }
                // Shared-string cell: the text is a zero-based index into the table. Example: a
                // value of " 2 " with a three-entry table returns entry 2.
                int index = -1;
                String trimmedValue = value.trim();
                if (trimmedValue != null) {
                    try {
                        index = Integer.parseInt(trimmedValue.trim());
                    } catch (Exception unused) {
                    }
                }
                // Out-of-range indexes give an empty string instead of an exception. This covers
                // "7" against a three-entry table and the -1 left when parsing fails, e.g. for
                // "abc".
                if (index < 0 || index >= sharedStrings.size()) {
                    return "";
                }
                return (String) sharedStrings.get(index);
            } else if (!cellType.equals("d")) {
                return value;
            }
        } else if (!cellType.equals("b")) {
            return value;
        } else {
            // Boolean cells hold 1 or 0; only a trimmed "1" gives TRUE, and anything else gives
            // FALSE.
            return "1".equals(value.trim()) ? "TRUE" : "FALSE";
        }
        // Reached only for type d, whose text is passed on trimmed with no date conversion.
        return value.trim();
    }

    /**
     * Throws IOException if the archive cannot be opened or no sheet part is found, and passes on
     * XML parse errors. The archive is closed on every path, and a failure while closing is
     * attached as suppressed to the original error.
     */
    public XlsxBook(File file) throws IOException, XmlPullParserException {
        super("XLSX");
        this.xlsxSheets = new ArrayList();
        this.sharedStrings = null;
        this.file = file;
        ZipFile zipFile = new ZipFile(file);
        try {
            // Maps relationship Id to resolved part path. It is filled from the relationships part
            // and consulted when a sheet element names its relationship.
            HashMap hashMap = new HashMap();
            ZipEntry entry = zipFile.getEntry("xl/_rels/workbook.xml.rels");
            if (entry != null) {
                InputStream zipInputStream = zipFile.getInputStream(entry);
                try {
                    XmlPullParser newPullParser = SheetReader.newParser(zipInputStream);
                    int eventType = newPullParser.getEventType();
                    // In XmlPullParser, event 1 is END_DOCUMENT and 2 is START_TAG; every
                    // Relationship element is read wherever it is nested.
                    while (eventType != 1) {
                        if (eventType == 2 && "Relationship".equals(SheetReader.localName(newPullParser.getName()))) {
                            String idValue = SheetReader.attribute(newPullParser, "Id");
                            String targetValue = SheetReader.attribute(newPullParser, "Target");
                            String typeValue = SheetReader.attribute(newPullParser, "Type");
                            if (targetValue != null) {
                                // Targets are usually relative to the xl folder, so
                                // worksheets/sheet1.xml becomes xl/worksheets/sheet1.xml.
                                String path = resolvePartPath(targetValue);
                                if (typeValue != null && typeValue.endsWith("/sharedStrings")) {
                                    this.sharedStringsPath = path;
                                }
                                // A relationship without an Id can still set the shared-strings
                                // path, but no sheet can find it by id.
                                if (idValue != null) {
                                    hashMap.put(idValue, path);
                                }
                            }
                        }
                        eventType = newPullParser.next();
                    }
                    if (zipInputStream != null) {
                        zipInputStream.close();
                    }
                } catch (Throwable th) {
                    if (zipInputStream != null) {
                        try {
                            zipInputStream.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                    }
                    throw th;
                }
            }
            // The order of sheet elements here fixes the indexes that read uses.
            ZipEntry entry2 = zipFile.getEntry("xl/workbook.xml");
            if (entry2 != null) {
                InputStream zipInputStream = zipFile.getInputStream(entry2);
                try {
                    XmlPullParser newPullParser = SheetReader.newParser(zipInputStream);
                    int eventType = newPullParser.getEventType();
                    while (eventType != 1) {
                        if (eventType == 2 && "sheet".equals(SheetReader.localName(newPullParser.getName()))) {
                            String nameValue = SheetReader.attribute(newPullParser, "name");
                            // The sheet's relationship id. When it is missing or has no map entry,
                            // the path falls back to sheetN.xml, with N one more than the number
                            // of sheets kept so far.
                            String idValue = SheetReader.attribute(newPullParser, "id");
                            String path = idValue != null ? (String) hashMap.get(idValue) : null;
                            if (path == null) {
                                path = "xl/worksheets/sheet" + (this.xlsxSheets.size() + 1) + ".xml";
                            }
                            // A sheet whose part is absent from the archive is dropped entirely,
                            // so names and paths stay paired. An empty or missing name becomes
                            // SheetN; for example, the third kept sheet is named Sheet3.
                            if (zipFile.getEntry(path) != null) {
                                this.sheetNames.add(nameValue != null && !nameValue.isEmpty() ? nameValue : "Sheet" + (this.xlsxSheets.size() + 1));
                                this.xlsxSheets.add(path);
                            }
                        }
                        eventType = newPullParser.next();
                    }
                    if (zipInputStream != null) {
                        zipInputStream.close();
                    }
                } catch (Throwable th3) {
                    if (zipInputStream != null) {
                        try {
                            zipInputStream.close();
                        } catch (Throwable th4) {
                            th3.addSuppressed(th4);
                        }
                    }
                    throw th3;
                }
            }
            // Last resort when the workbook part is missing or lists no sheet whose part exists.
            if (this.xlsxSheets.isEmpty() && zipFile.getEntry("xl/worksheets/sheet1.xml") != null) {
                this.sheetNames.add("Sheet1");
                this.xlsxSheets.add("xl/worksheets/sheet1.xml");
            }
            zipFile.close();
        } catch (Throwable th5) {
            try {
                zipFile.close();
            } catch (Throwable th6) {
                th5.addSuppressed(th6);
            }
            throw th5;
        }
        // Checked after the archive is closed, so this error leaves no file open.
        if (this.xlsxSheets.isEmpty()) {
            throw new IOException("الملف لا يحتوي على أوراق Excel صالحة");
        }
    }

    /**
     * Converts a relationship target to a ZIP entry path. Backslashes become slashes, and a
     * leading slash marks a path from the archive root, which is simply dropped. Targets already
     * under xl/ are kept as they are. Anything else is resolved against xl: empty and . segments
     * are skipped, and .. removes the last segment. For example, ../docProps/app.xml becomes
     * docProps/app.xml, and ../../x.xml becomes x.xml because .. on an empty list does nothing.
     */
    public static String resolvePartPath(String str) {
        String replace = str.replace('\\', '/');
        if (replace.startsWith("/")) {
            return replace.substring(1);
        }
        if (replace.startsWith("xl/")) {
            return replace;
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add("xl");
        for (String str2 : replace.split("/")) {
            if (!str2.isEmpty() && !str2.equals(".")) {
                if (str2.equals("..")) {
                    if (!arrayList.isEmpty()) {
                        arrayList.remove(arrayList.size() - 1);
                    }
                } else {
                    arrayList.add(str2);
                }
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            String str2 = (String) it.next();
            // Slashes go only between segments, so the result has neither a leading nor a trailing
            // slash.
            if (stringBuilder.length() > 0) {
                stringBuilder.append('/');
            }
            stringBuilder.append(str2);
        }
        return stringBuilder.toString();
    }

    /**
     * Returns the cached table after the first call. The first call parses the shared-strings part
     * from the given open archive, which the caller still owns and closes. One entry is added per
     * si element, so positions match the indexes stored in s cells.
     */
    public final List loadSharedStrings(ZipFile zipFile) throws IOException, XmlPullParserException {
        if (this.sharedStrings != null) {
            return this.sharedStrings;
        }
        // Assigned before the part is looked up, so a missing part leaves an empty list that later
        // calls return without searching again.
        this.sharedStrings = new ArrayList();
        ZipEntry entry = zipFile.getEntry(this.sharedStringsPath);
        if (entry == null) {
            return this.sharedStrings;
        }
        InputStream zipInputStream = zipFile.getInputStream(entry);
        try {
            XmlPullParser newPullParser = SheetReader.newParser(zipInputStream);
            int eventType = newPullParser.getEventType();
            boolean readingText = false;
            // Depth of open rPh elements; any t text inside them is left out of the string.
            int rSubDepth = 0;
            StringBuilder siBuilder = null;
            while (eventType != 1) {
                if (eventType == 2) {
                    String tagName = SheetReader.localName(newPullParser.getName());
                    // Each si starts a new builder. Rich-text runs inside it each have their own
                    // t, and their texts are joined; for example, runs "Hel" and "lo" give
                    // "Hello".
                    if ("si".equals(tagName)) {
                        siBuilder = new StringBuilder();
                    } else if ("rPh".equals(tagName)) {
                        rSubDepth++;
                    } else if ("t".equals(tagName)) {
                        readingText = true;
                    }
                } else if (eventType == 3) {
                    String tagName = SheetReader.localName(newPullParser.getName());
                    if ("si".equals(tagName)) {
                        // The entry is added on the closing tag even when no text was seen,
                        // keeping exactly one entry per si.
                        this.sharedStrings.add(siBuilder == null ? "" : siBuilder.toString());
                        siBuilder = null;
                    } else if ("rPh".equals(tagName)) {
                        rSubDepth--;
                    } else if ("t".equals(tagName)) {
                        readingText = false;
                    }
                } else if (eventType == 4 && readingText && rSubDepth == 0 && siBuilder != null) {
                    siBuilder.append(newPullParser.getText());
                }
                eventType = newPullParser.next();
            }
            if (zipInputStream != null) {
                zipInputStream.close();
            }
            return this.sharedStrings;
        } catch (Throwable th) {
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
    }

    /**
     * Parses one sheet into rows of cell strings, reopening the archive for each call and closing
     * it on every path. An index outside xlsxSheets throws from ArrayList.get, and a sheet entry
     * missing from the archive gives an empty list. Row numbers in the sheet start at 1. Skipped
     * row numbers are filled with empty arrays, so list position follows row number. Collection
     * stops at 100000 rows, and both the normal and the early return pass the rows through
     * SheetReader.finishRows.
     */
    @Override
    public final List read(int sheetIndex) throws IOException, XmlPullParserException {
        List<String[]> sheetRows = new ArrayList<>();
        ZipFile zipFile = new ZipFile(this.file);
        try {
            List sharedStringList = loadSharedStrings(zipFile);
            ZipEntry sheetEntry = zipFile.getEntry((String) this.xlsxSheets.get(sheetIndex));
            if (sheetEntry == null) {
                zipFile.close();
                return sheetRows;
            }
            InputStream zipInputStream = zipFile.getInputStream(sheetEntry);
            try {
                XmlPullParser newPullParser = SheetReader.newParser(zipInputStream);
                // Holds the current cell's v text, or the text of the t runs inside its is
                // element; it is cleared at the start of each c.
                StringBuilder cellTextBuilder = new StringBuilder();
                int eventType = newPullParser.getEventType();
                int currentRowNumber = 0;
                int currentColIndex = 0;
                // cellColIndex is the column of the cell being read, while currentColIndex is the
                // column that the next cell without a usable reference will take.
                int cellColIndex = 0;
                String currentCellType = null;
                List<String> currentRow = null;
                // Becomes true only when the cell has a v or is child, so a cell with neither is
                // never written into the row.
                boolean hasCellValue = false;
                // isSharedStringType is true while inside v, isCellSymTag while inside is, and
                // isExpLength while inside a t within is. Text is collected only when the first or
                // the last of these is set.
                boolean isSharedStringType = false;
                boolean isCellSymTag = false;
                boolean isExpLength = false;

                while (eventType != 1) {
                    if (eventType == 2) {
                        String localTagName = SheetReader.localName(newPullParser.getName());
                        // 65535 marks a tag that is not handled. The cases are the hash codes of
                        // c, t, v, is and row, and equals confirms each match. Start tags are
                        // numbered row 0, c 1, v 2, is 3, t 4.
                        char c = 65535;
                        switch (localTagName.hashCode()) {
                            case 99:
                                if (localTagName.equals("c")) {
                                    c = 1;
                                    break;
                                }
                                break;
                            case 116:
                                if (localTagName.equals("t")) {
                                    c = 4;
                                    break;
                                }
                                break;
                            case 118:
                                if (localTagName.equals("v")) {
                                    c = 2;
                                    break;
                                }
                                break;
                            case 3370:
                                if (localTagName.equals("is")) {
                                    c = 3;
                                    break;
                                }
                                break;
                            case 113114:
                                if (localTagName.equals("row")) {
                                    c = 0;
                                    break;
                                }
                                break;
                        }
                        if (c == 0) {
                            // A missing or unparsable r makes this row the one after the previous
                            // row.
                            String rowAttr = SheetReader.attribute(newPullParser, "r");
                            int newRowNumber = currentRowNumber + 1;
                            if (rowAttr != null) {
                                try {
                                    newRowNumber = Integer.parseInt(rowAttr.trim());
                                } catch (Exception ignored) {
                                }
                            }
                            // Fill skipped rows with empty entries
                            while (currentRowNumber + 1 < newRowNumber && sheetRows.size() < 100000) {
                                sheetRows.add(new String[0]);
                                currentRowNumber++;
                            }
                            // After the filler loop: with a previous row of 2 and r=5, the loop
                            // has added empty rows for 3 and 4. An r at or below the previous row
                            // adds nothing, and later rows count on from it. Filling also stops
                            // once 100000 rows exist.
                            currentRowNumber = newRowNumber;
                            currentRow = new ArrayList<>();
                            currentColIndex = 0;
                        } else if (c == 1) {
                            String cellRef = SheetReader.attribute(newPullParser, "r");
                            int refColIndex = -1;
                            int xlsxColIndex = -1;
                            if (cellRef != null) {
                                // Column letters of a reference such as "AB12" give the zero-based column
                                int letterCount = 0;
                                int columnValue = 0;
                                boolean stillLetters = true;
                                while (stillLetters && letterCount < cellRef.length()) {
                                    char currentChar = Character.toUpperCase(cellRef.charAt(letterCount));
                                    if (currentChar >= 'A' && currentChar <= 'Z') {
                                        // Base 26 with A=1: "AB" gives 1*26+2 = 28, so the index
                                        // is 27. The first non-letter ends the scan.
                                        columnValue = (columnValue * 26) + (currentChar - 'A' + 1);
                                        letterCount++;
                                    } else {
                                        stillLetters = false;
                                    }
                                }
                                if (letterCount != 0) {
                                    xlsxColIndex = columnValue - 1;
                                }
                                refColIndex = xlsxColIndex;
                            }
                            // A reference with no leading letters, or no reference at all, places
                            // the cell right after the previous one. A row's first such cell goes
                            // to column 0, and one after column 2 goes to column 3.
                            if (refColIndex < 0) {
                                refColIndex = currentColIndex;
                            }
                            cellColIndex = refColIndex;
                            currentColIndex = refColIndex + 1;
                            // The type is captured here because convertValue runs only at the
                            // cell's end tag.
                            currentCellType = SheetReader.attribute(newPullParser, "t");
                            cellTextBuilder.setLength(0);
                            hasCellValue = false;
                        } else if (c != 2) {
                            if (c == 3) {
                                isCellSymTag = true;
                                hasCellValue = true;
                            } else if (c == 4 && isCellSymTag) {
                                isExpLength = true;
                            }
                        } else {
                            isSharedStringType = true;
                            hasCellValue = true;
                        }
                    } else if (eventType == 3) {
                        String localTagName = SheetReader.localName(newPullParser.getName());
                        char c = 65535;
                        // End tags use a different numbering: v 0, t 1, is 2, c 3, row 4.
                        switch (localTagName.hashCode()) {
                            case 99:
                                if (localTagName.equals("c")) {
                                    c = 3;
                                    break;
                                }
                                break;
                            case 116:
                                if (localTagName.equals("t")) {
                                    c = 1;
                                    break;
                                }
                                break;
                            case 118:
                                if (localTagName.equals("v")) {
                                    c = 0;
                                    break;
                                }
                                break;
                            case 3370:
                                if (localTagName.equals("is")) {
                                    c = 2;
                                    break;
                                }
                                break;
                            case 113114:
                                if (localTagName.equals("row")) {
                                    c = 4;
                                    break;
                                }
                                break;
                        }
                        if (c != 0) {
                            if (c == 1) {
                                isExpLength = false;
                            } else if (c == 2) {
                                isCellSymTag = false;
                            } else if (c == 3) {
                                if (currentRow != null && hasCellValue) {
                                    String cellValue = convertValue(currentCellType, cellTextBuilder.toString(), sharedStringList);
                                    // Only columns 0 through 16383 are stored. The row is padded
                                    // with empty strings up to the column, so a lone cell in
                                    // column C gives ["", "", value].
                                    if (cellColIndex >= 0 && cellColIndex <= 16383) {
                                        while (currentRow.size() <= cellColIndex) {
                                            currentRow.add("");
                                        }
                                        // A later cell with the same column replaces the earlier
                                        // value.
                                        currentRow.set(cellColIndex, cellValue);
                                    }
                                }
                            } else if (c == 4 && currentRow != null) {
                                // The row is stored through SheetReader.toRowArray. The size check
                                // right after it makes the 100000th row the last one kept, and
                                // both the stream and the archive are closed before the early
                                // return.
                                sheetRows.add(SheetReader.toRowArray(currentRow));
                                if (sheetRows.size() >= 100000) {
                                    List limitedRows = SheetReader.finishRows(sheetRows);
                                    if (zipInputStream != null) {
                                        zipInputStream.close();
                                    }
                                    zipFile.close();
                                    return limitedRows;
                                }
                                // Cleared so that cells between this row's end and the next row's
                                // start are ignored.
                                currentRow = null;
                            }
                        } else {
                            // Leaving v stops text collection for the value.
                            isSharedStringType = false;
                        }
                    } else if (eventType == 4 && (isSharedStringType || isExpLength)) {
                        cellTextBuilder.append(newPullParser.getText());
                    }
                    eventType = newPullParser.next();
                }

                if (zipInputStream != null) {
                    zipInputStream.close();
                }
            } catch (Throwable th) {
                if (zipInputStream != null) {
                    try {
                        zipInputStream.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
            // Normal end: the archive is closed before the rows are passed to finishRows.
            zipFile.close();
            return SheetReader.finishRows(sheetRows);
        } catch (Throwable th3) {
            try {
                zipFile.close();
            } catch (Throwable th4) {
                th3.addSuppressed(th4);
            }
            throw th3;
        }
    }
}
