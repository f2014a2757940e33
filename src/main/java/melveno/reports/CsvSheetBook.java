/*
 * Reads the whole file into memory and decodes it to text, choosing the charset by BOM or by
 * fallback. It then picks a delimiter from the first line and parses quoted CSV into rows.
 * SheetReader.toRow converts each row and SheetReader.normalizeRows converts the full set. All of
 * this happens in the constructor, and read returns the result for any index.
 */
package melveno.reports;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * مُقرئ ملفات CSV محليًّا — بدون مكتبات خارجية. يدعم: ترميز UTF-8 (مع BOM)
 * و UTF-16 (BOM) ثم bytes خام بمحاولة UTF-8 ثم Windows-1256 ثم ISO-8859-1،
 * فاصلة/فاصلة منقوطة/تاب/| (يُختار بالأكثر تكرارًا في السطر الأول)، علامات تنصيص
 * مزدوجة مع فواصل داخلها + "" للاقتباس المُلغى.
 */
public final class CsvSheetBook extends SheetReader.Book {

 /**
  * The single parsed sheet, which every read call returns.
  */
 public final List<List<String>> rows;

 public CsvSheetBook(File file) throws IOException {
     super("CSV");
     byte[] data;
     try (InputStream in = new FileInputStream(file)) {
         ByteArrayOutputStream buf = new ByteArrayOutputStream();
         byte[] tmp = new byte[8192];
         int n;
         while ((n = in.read(tmp)) > 0) buf.write(tmp, 0, n);
         data = buf.toByteArray();
     }
     String text;
     // EF BB BF is the UTF-8 BOM. Skipping those bytes keeps them out of the first header cell.
     if (data.length >= 3 && (data[0] & 0xFF) == 0xEF && (data[1] & 0xFF) == 0xBB && (data[2] & 0xFF) == 0xBF) {
         text = new String(data, 3, data.length - 3, StandardCharsets.UTF_8);
     } else if (data.length >= 2 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xFE) {
         text = new String(data, 2, data.length - 2, StandardCharsets.UTF_16LE);
     } else if (data.length >= 2 && (data[0] & 0xFF) == 0xFE && (data[1] & 0xFF) == 0xFF) {
         text = new String(data, 2, data.length - 2, StandardCharsets.UTF_16BE);
     } else {
         // ملف خام بلا BOM: نجرّب UTF-8 الصارم، فإن فشل جرّبنا Windows-1256
         // ثم ISO-8859-1 الذي يقبل أي بايتات.
         try {
             CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder();
             // A strict decoder is needed because new String would silently replace bad bytes
             // instead of throwing, and the fallback would never be reached.
             text = decoder
                     .onMalformedInput(CodingErrorAction.REPORT)
                     .onUnmappableCharacter(CodingErrorAction.REPORT)
                     .decode(ByteBuffer.wrap(data)).toString();
         } catch (CharacterCodingException e1) {
             try {
                 // Charset.forName throws when the platform lacks windows-1256, and that exception
                 // is what sends decoding to ISO-8859-1.
                 text = new String(data, Charset.forName("windows-1256"));
             } catch (Exception e2) {
                 text = new String(data, StandardCharsets.ISO_8859_1);
             }
         }
     }
     // Text that contains a NUL character is treated as binary and rejected.
     if (text.indexOf('\0') >= 0) {
         throw new IOException("نوع الملف غير مدعوم. استخدم xlsx أو xls أو csv");
     }
     // تخمين الفاصل من السطر الأول خارج علامات التنصيص
     String firstLine = text.indexOf('\n') > 0 ? text.substring(0, text.indexOf('\n')) : text;
     char delim = ',';
     int best = 0;
     for (char cand : new char[]{',', ';', '\t', '|'}) {
         int count = 0;
         boolean q = false;
         for (int i = 0; i < firstLine.length(); i++) {
             char c = firstLine.charAt(i);
             if (c == '"') q = !q;
             else if (c == cand && !q) count++;
         }
         // Only a strictly higher count replaces the current choice. Ties keep the earlier
         // candidate, and a line with no candidates keeps the comma. For example, a,b;c;d has 1
         // comma and 2 semicolons, so ';' is chosen.
         if (count > best) { best = count; delim = cand; }
     }
     // تحليل CSV (يحترم الاقتباس والأسطر داخل الحقول)
     List<List<String>> all = new ArrayList<>();
     List<String> row = new ArrayList<>();
     StringBuilder field = new StringBuilder();
     boolean inQuotes = false;
     int len = text.length();
     for (int i = 0; i < len; i++) {
         char c = text.charAt(i);
         if (inQuotes) {
             if (c == '"') {
                 // Inside quotes, a doubled quote adds one quote and i skips the second. A single
                 // quote ends quoting, and any characters after it join the same field.
                 if (i + 1 < len && text.charAt(i + 1) == '"') { field.append('"'); i++; }
                 else inQuotes = false;
             } else field.append(c);
         } else if (c == '"' && field.length() == 0) {
             // A quote opens quoting only at the start of a field. A quote in the middle of a
             // field is kept as a literal character.
             inQuotes = true;
         } else if (c == delim) {
             // Every field is trimmed, whether it was quoted or not.
             row.add(field.toString().trim());
             field.setLength(0);
         } else if (c == '\n' || c == '\r') {
             // CRLF counts as one line break and a lone CR also ends a row. Breaks inside quotes
             // never reach this branch, so they stay in the field.
             if (c == '\r' && i + 1 < len && text.charAt(i + 1) == '\n') i++;
             row.add(field.toString().trim()); field.setLength(0);
             all.add(SheetReader.toRow(row)); row = new ArrayList<>();
             // Parsing stops after 100000 rows. The field and row were just reset, so the check
             // below adds nothing and the rest of the text is ignored.
             if (all.size() >= 100000) break;
         } else field.append(c);
     }
     // Keeps a last line that has no trailing newline. A file ending in a newline gets no extra
     // empty row.
     if (field.length() > 0 || !row.isEmpty()) {
         row.add(field.toString().trim());
         all.add(SheetReader.toRow(row));
     }
     rows = SheetReader.normalizeRows(all);
     sheetNames.add("CSV");
 }

 @Override
 public final List<List<String>> read(int index) {
     // The index is ignored because the file has only one sheet.
     return rows;
 }
}
