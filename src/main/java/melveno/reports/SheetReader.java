/*
 * Shared pieces of the spreadsheet import: the Book base of XlsxBook, XlsSheetBook and CsvSheetBook,
 * opening a file by its first bytes, cell text helpers, the XML pull helpers and the .xlsx export.
 */
package melveno.reports;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class SheetReader {

    /** An opened workbook: its type label, its sheet names and the rows of a sheet by index. */
    public static abstract class Book {
        public final String type;
        public final List<String> sheetNames = new ArrayList<>();

        public Book(String type) {
            this.type = type;
        }

        public abstract List read(int index) throws Exception;
    }

    /** Picks the reader by the file's first bytes: a zip is .xlsx, an OLE2 file is .xls, anything else CSV. */
    public static Book open(File file) throws Exception {
        byte[] head = new byte[4];
        int n;
        try (InputStream in = new FileInputStream(file)) {
            n = in.read(head);
        }
        if (n >= 2 && head[0] == 'P' && head[1] == 'K') return new XlsxBook(file);
        if (n >= 4 && (head[0] & 0xFF) == 0xD0 && (head[1] & 0xFF) == 0xCF
                && (head[2] & 0xFF) == 0x11 && (head[3] & 0xFF) == 0xE0) return new XlsSheetBook(file);
        return new CsvSheetBook(file);
    }

    /** 0 -> A, 25 -> Z, 26 -> AA. */
    public static String columnName(int index) {
        StringBuilder sb = new StringBuilder();
        int n = index + 1;
        while (n > 0) {
            int r = (n - 1) % 26;
            sb.insert(0, (char) ('A' + r));
            n = (n - 1) / 26;
        }
        return sb.toString();
    }

    /** Arabic-Indic and Persian digits and the Arabic decimal/thousands marks in plain ASCII. */
    public static String digitsEn(String s) {
        if (s == null) return "";
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '\u0660' && c <= '\u0669') c = (char) ('0' + (c - '\u0660'));
            else if (c >= '\u06F0' && c <= '\u06F9') c = (char) ('0' + (c - '\u06F0'));
            else if (c == '\u066B') c = '.';
            else if (c == '\u066C') c = ',';
            sb.append(c);
        }
        return sb.toString();
    }

    /** A number as plain text without a trailing .0 and without exponent: 12.0 -> 12, 1.5E3 -> 1500. */
    public static String formatNumber(double d) {
        if (Double.isNaN(d) || Double.isInfinite(d)) return "";
        return new BigDecimal(Double.toString(d)).stripTrailingZeros().toPlainString();
    }

    /** Number text as formatNumber(double) gives it; text that is no number comes back trimmed. */
    public static String formatNumber(String s) {
        if (s == null) return "";
        String t = s.trim();
        try {
            return formatNumber(Double.parseDouble(t));
        } catch (NumberFormatException e) {
            return t;
        }
    }

    /** A CSV row with its trailing empty cells dropped. */
    public static List<String> toRow(List<String> cells) {
        int end = cells.size();
        while (end > 0 && (cells.get(end - 1) == null || cells.get(end - 1).isEmpty())) end--;
        return new ArrayList<>(cells.subList(0, end));
    }

    /** A row as an array, trailing empty cells dropped. */
    public static String[] toRowArray(List cells) {
        int end = cells.size();
        while (end > 0 && (cells.get(end - 1) == null || "".equals(cells.get(end - 1)))) end--;
        String[] out = new String[end];
        for (int i = 0; i < end; i++) out[i] = cells.get(i) == null ? "" : String.valueOf(cells.get(i));
        return out;
    }

    /** Rows (lists or arrays) as arrays, with the empty rows at the end removed. */
    public static List normalizeRows(List rows) {
        List<String[]> out = new ArrayList<>(rows.size());
        for (Object r : rows) {
            out.add(r instanceof String[] ? (String[]) r : toRowArray((List) r));
        }
        return finishRows(out);
    }

    /** Removes the empty rows at the end of a sheet. */
    public static List finishRows(List<String[]> rows) {
        int end = rows.size();
        while (end > 0 && isBlank(rows.get(end - 1))) end--;
        return new ArrayList<>(rows.subList(0, end));
    }

    private static boolean isBlank(String[] row) {
        for (String s : row) if (s != null && !s.trim().isEmpty()) return false;
        return true;
    }

    public static XmlPullParser newParser(InputStream in) throws XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(false);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, null);
        return parser;
    }

    /** A tag or attribute name without its prefix: x:sheet -> sheet. */
    public static String localName(String name) {
        if (name == null) return "";
        int i = name.indexOf(':');
        return i < 0 ? name : name.substring(i + 1);
    }

    /** The value of the attribute whose local name matches (r:id answers to id), or null. */
    public static String attribute(XmlPullParser parser, String name) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (name.equals(localName(parser.getAttributeName(i)))) return parser.getAttributeValue(i);
        }
        return null;
    }

    /** Writes the rows as the one sheet of a minimal .xlsx package (inline string cells). */
    public static void writeXlsx(OutputStream out, String sheetName, List<String[]> rows) throws IOException {
        ZipOutputStream zip = new ZipOutputStream(out);
        put(zip, "[Content_Types].xml", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                + "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
                + "<Override PartName=\"/xl/workbook.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml\"/>"
                + "<Override PartName=\"/xl/worksheets/sheet1.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml\"/>"
                + "</Types>");
        put(zip, "_rels/.rels", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                + "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                + "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument\" Target=\"xl/workbook.xml\"/>"
                + "</Relationships>");
        put(zip, "xl/workbook.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                + "<workbook xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\">"
                + "<sheets><sheet name=\"" + xml(sheetName) + "\" sheetId=\"1\" r:id=\"rId1\"/></sheets></workbook>");
        put(zip, "xl/_rels/workbook.xml.rels", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                + "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                + "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet\" Target=\"worksheets/sheet1.xml\"/>"
                + "</Relationships>");
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                + "<worksheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\"><sheetData>");
        for (int r = 0; r < rows.size(); r++) {
            sb.append("<row r=\"").append(r + 1).append("\">");
            String[] cells = rows.get(r);
            for (int c = 0; c < cells.length; c++) {
                sb.append("<c r=\"").append(columnName(c)).append(r + 1).append("\" t=\"inlineStr\"><is><t xml:space=\"preserve\">")
                        .append(xml(cells[c])).append("</t></is></c>");
            }
            sb.append("</row>");
        }
        sb.append("</sheetData></worksheet>");
        put(zip, "xl/worksheets/sheet1.xml", sb.toString());
        zip.finish();
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    private static String xml(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
