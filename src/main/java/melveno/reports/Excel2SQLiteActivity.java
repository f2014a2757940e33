/*
 * Runs the screen for importing products from a spreadsheet file: the user picks a file, sees a
 * preview, maps each of the 14 product fields to a column, sets options and starts the import
 * behind a progress bar. The parsed rows sit in the shared `rows` list, and `headerCheckBox`
 * decides whether its first entry is a header. `showPreview` rebuilds the preview table and the
 * mapping spinners from that list. `showProgress` sets the `importing` flag, which `openMain` and
 * `updateImportButton` both check. Click, selection and result events go through small listener
 * classes, each given this activity and an integer code.
 */
package melveno.reports;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * شاشة استيراد الأصناف من ملف إكسل:
 * اختيار الملف → معاينة → ربط الأعمدة → خيارات → استيراد مع شريط تقدم.
 */
@SuppressWarnings("ALL")
public class Excel2SQLiteActivity extends AppCompatActivity {

    /**
     * ثوابت ودوال مساعدة
     **/
    public static String truncate(int max, String s) {
        // A null input gives an empty string, so callers can pass cell values without checking
        // them first.
        if (s == null) return "";
        // Newlines become spaces so the text stays on one line in single-line preview cells and
        // spinner labels. The result is at most `max` characters including the ellipsis:
        // truncate(5, "abcdefg") keeps 4 characters and returns "abcd…".
        s = s.replace('\n', ' ').trim();
        return s.length() > max ? s.substring(0, max - 1) + "…" : s;
    }

    public static String formatCount(int n) {
        // The English locale keeps Western digits and comma grouping whatever the app language is,
        // so 12345 becomes "12,345".
        return NumberFormat.getIntegerInstance(Locale.ENGLISH).format(n);
    }

    public static String errorMessage(Throwable t) {
        // The checks run in order: out of memory first, then a password mention in the message,
        // then the exception class name. Any other error shows its own message, or its simple
        // class name when the message is null or empty.
        String msg = t.getMessage();
        String cls = t.getClass().getSimpleName();
        if (t instanceof OutOfMemoryError) {
            return "الملف كبير جداً. قسّمه إلى ملفات أصغر ثم أعد المحاولة.";
        }
        if (msg != null && msg.toLowerCase(Locale.ROOT).contains("password")) {
            return "الملف محمي بكلمة مرور. احفظه بدون كلمة مرور ثم أعد المحاولة.";
        }
        // Apache POI error types are matched by a substring of the class name, so this code needs
        // no import of those classes.
        if (cls.contains("OfficeXml") || cls.contains("NotOLE2")) {
            return "صيغة الملف غير معروفة. احفظه من Excel بصيغة xlsx أو xls.";
        }
        if (cls.contains("Zip")) {
            return "ملف xlsx تالف أو غير مكتمل.";
        }
        return msg == null || msg.isEmpty() ? cls : msg;
    }

    /**
     * Types offered when opening a file; the generic text and octet-stream entries let CSV files
     * and files with unknown types be picked. Entry 0, the xlsx type, is also the type of the
     * document created through `createLauncher`.
     */
    public static final String[] mimeTypes = {
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-excel",
            "text/csv",
            "text/comma-separated-values",
            "text/plain",
            "application/octet-stream",
            "application/vnd.ms-excel.sheet.macroEnabled.12"
    };

    /**
     * A single thread runs background work one job at a time, in the order submitted; `onDestroy`
     * shuts it down.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Posts results from background work back to the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ActivityResultLauncher<String[]> openLauncher;
    public ActivityResultLauncher<String> createLauncher;

    /**
     * عناصر واجهة: تجميع الأقسام
     **/
    public ScrollView scrollView;
    public View pickLayout;
    public TextView pickTitle;
    public TextView pickSubtitle;
    public TextView fileTypeText;
    public Button importButton;
    public View resultCard;
    public View optionsCard;
    public View mappingCard;
    public View progressLayout;
    public ProgressBar progressBar;
    public TextView progressText;
    // بطاقة الاختيار/الورقة
    public View sheetLayout;
    public Spinner sheetSpinner;
    public CheckBox headerCheckBox;
    // بطاقة المعاينة
    public View previewCard;
    public TextView rowsCountText;
    public TableLayout previewTable;
    // بطاقة الربط
    public TextView autoInfoText;
    public LinearLayout mappingLayout;
    /**
     * One spinner per target field, in the same order as `ProductImporter.FIELD_LABELS`. The index
     * is the field number used by `getMappedColumn`.
     */
    public final Spinner[] columnSpinners = new Spinner[14];
    // بطاقة الخيارات والنتائج
    public RadioButton updateRadio;
    public CheckBox updateQtyCheckBox;
    public CheckBox autoIdCheckBox;
    public CheckBox createGroupsCheckBox;
    public CheckBox createUnitsCheckBox;
    public TextView resultTitle;
    public TextView addedText;
    public TextView updatedText;
    public TextView skippedText;
    public TextView failedText;
    public View errorsButton;
    /**
     * حالة الاستيراد
     **/
    public SheetReader.Book book;
    /**
     * Parsed rows of the current sheet, which may have different lengths; when `headerCheckBox` is
     * checked, entry 0 is the header row.
     */
    public List<String[]> rows = new ArrayList<>();
    public int rowOffset = 0;
    /**
     * True while `showProgress` has marked work as busy; it blocks navigation and the import
     * button.
     */
    public boolean importing = false;
    public ProductImporter.Result importResult;
    public boolean resultShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before `setContentView`, so the inflated layout and its resources
        // use the chosen language.
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_excel2_sqlite);

        scrollView = findViewById(R.id.scroll);
        pickLayout = findViewById(R.id.layPick);
        pickTitle = findViewById(R.id.txtPickTitle);
        pickSubtitle = findViewById(R.id.txtPickSub);
        fileTypeText = findViewById(R.id.txtFileType);

        sheetLayout = findViewById(R.id.laySheet);
        sheetSpinner = findViewById(R.id.spSheet);
        headerCheckBox = findViewById(R.id.chkHeader);

        previewCard = findViewById(R.id.cardPreview);
        rowsCountText = findViewById(R.id.txtRowsCount);
        previewTable = findViewById(R.id.tblPreview);

        mappingCard = findViewById(R.id.cardMapping);
        autoInfoText = findViewById(R.id.txtAutoInfo);
        mappingLayout = findViewById(R.id.layMapping);

        autoIdCheckBox = findViewById(R.id.chkAutoId);
        optionsCard = findViewById(R.id.cardOptions);
        RadioButton skipRadio = findViewById(R.id.rbSkip);
        updateRadio = findViewById(R.id.rbUpdate);
        updateQtyCheckBox = findViewById(R.id.chkUpdateQty);
        createGroupsCheckBox = findViewById(R.id.chkCreateGroups);
        createUnitsCheckBox = findViewById(R.id.chkCreateUnits);

        resultCard = findViewById(R.id.cardResult);
        resultTitle = findViewById(R.id.txtResultTitle);
        addedText = findViewById(R.id.txtAdded);
        updatedText = findViewById(R.id.txtUpdated);
        skippedText = findViewById(R.id.txtSkipped);
        failedText = findViewById(R.id.txtFailed);
        errorsButton = findViewById(R.id.btnErrors);

        progressLayout = findViewById(R.id.layProgress);
        progressText = findViewById(R.id.txtProgress);
        progressBar = findViewById(R.id.progressBar);

        importButton = findViewById(R.id.btnImport);

        // بناء صف ربط لكل حقل
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < 14; i++) {
            View row = inflater.inflate(R.layout.item_imp_map, mappingLayout, false);
            TextView label = row.findViewById(R.id.txtField);
            label.setText(ProductImporter.FIELD_LABELS[i]);
            // Field 1 is shown in bold because it is the only field that must be mapped before
            // `updateImportButton` enables importing.
            if (i == 1) {
                label.setTypeface(Typeface.DEFAULT_BOLD);
            }
            Spinner spinner = row.findViewById(R.id.spColumn);
            columnSpinners[i] = spinner;
            // Mapping spinners share one listener class with the sheet spinner and use code 1
            // where the sheet spinner uses 0.
            spinner.setOnItemSelectedListener(new ExcelSheetSelectedListener(this, 1));
            mappingLayout.addView(row);
        }

        // Activity result launchers must be registered during creation, before the activity is
        // started; codes 0 and 2 tell the shared callback class whether a file was opened or
        // created.
        openLauncher = registerForActivityResult(
                new ActivityResultContracts.OpenDocument(),
                new ImportCallback(this, 0));
        createLauncher = registerForActivityResult(
                new ActivityResultContracts.CreateDocument(mimeTypes[0]),
                new ImportCallback(this, 2));

        // ربط الأحداث
        findViewById(R.id.btnBack).setOnClickListener(new ImportClickListener(this, 0));
        pickLayout.setOnClickListener(new ImportClickListener(this, 1));
        findViewById(R.id.btnTemplate).setOnClickListener(new ImportClickListener(this, 2));
        headerCheckBox.setOnCheckedChangeListener(new ExcelCheckedChangeListener(this, 0));

        updateRadio.setOnCheckedChangeListener(new ExcelCheckedChangeListener(this, 1));
        // The quantity-update option starts disabled; `updateRadio` is the only control given a
        // listener for it.
        updateQtyCheckBox.setEnabled(false);
        sheetSpinner.setOnItemSelectedListener(new ExcelSheetSelectedListener(this, 0));

        importButton.setOnClickListener(new ImportClickListener(this, 3));
        errorsButton.setOnClickListener(new ImportClickListener(this, 4));
        getOnBackPressedDispatcher().addCallback(this, new NavigateBackCallback(this, 5));

        // With no rows loaded yet, this leaves the import button disabled and dimmed.
        updateImportButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Work already running may finish, but no new tasks are accepted after this.
        executor.shutdown();
    }

    /**
     * التنقل
     **/
    public final void openMain() {
        // Leaving is refused while an import is running, so the user cannot navigate away
        // mid-import.
        if (importing) {
            Toast.makeText(this, "انتظر حتى ينتهي الاستيراد", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(getApplicationContext(), ProdectMain.class);
        // CLEAR_TOP reuses an existing product screen in the back stack instead of stacking a new
        // copy, and `finish` removes this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * المعاينة
     **/
    public final void showPreview(boolean keepMapping) {
        // With no rows, every dependent card is hidden and the button state is refreshed, so an
        // earlier file's preview cannot be imported by mistake.
        if (rows.isEmpty()) {
            previewCard.setVisibility(View.GONE);
            mappingCard.setVisibility(View.GONE);
            optionsCard.setVisibility(View.GONE);
            showAlert("الملف فارغ", "لم يتم العثور على بيانات في هذه الورقة.");
            updateImportButton();
            return;
        }
        resultCard.setVisibility(View.GONE);
        // A size of -1 and a null name only refresh the row count in the pick box; the title and
        // size text are left alone.
        showFileInfo(-1, null);

        int columns = 0;
        // Rows may have different lengths, so the widest row sets how many columns can be mapped.
        for (String[] row : rows) {
            columns = Math.max(columns, row.length);
        }

        String[] header = headerCheckBox.isChecked() ? rows.get(0) : new String[0];

        // عناصر الربط: خيار التجاهل + الأعمدة المتاحة
        List<String> options = new ArrayList<>();
        options.add("— تجاهل —");
        for (int c = 0; c < columns; c++) {
            // A blank or missing header cell is labelled with the first non-empty value below it.
            // The search stops at absolute row index 30, so when a header is present only 29 data
            // rows are checked.
            String name = c < header.length ? header[c].trim() : "";
            if (name.isEmpty()) {
                String sample = "";
                int from = headerCheckBox.isChecked() ? 1 : 0;
                for (int r = from; r < rows.size() && r < 30; r++) {
                    String v = ProductImporter.cell(rows.get(r), c).trim();
                    if (!v.isEmpty()) {
                        sample = v;
                        break;
                    }
                }
                name = sample.isEmpty() ? "عمود " + SheetReader.columnName(c)
                        : "مثال: " + truncate(18, sample);
            }
            // Position 0 is the ignore option, so column c sits at position c + 1. For example,
            // column 0 with header "Name" gives "A  •  Name" if `columnName(0)` returns "A".
            options.add(SheetReader.columnName(c) + "  •  " + truncate(26, name));
        }

        // الاختيارات السابقة
        int[] previous = new int[14];
        // Current choices must be read before `setAdapter` below replaces each spinner's adapter.
        for (int i = 0; i < 14; i++) {
            previous[i] = getMappedColumn(i);
        }

        // التخمين التلقائي
        int[] guess = headerCheckBox.isChecked() ? ProductImporter.autoMap(header)
                : new int[14];
        if (!headerCheckBox.isChecked()) {
            Arrays.fill(guess, -1);
        }
        int guessed = 0;

        for (int i = 0; i < 14; i++) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_imp_spinner, options);
            adapter.setDropDownViewResource(R.layout.item_imp_spinner_drop);
            columnSpinners[i].setAdapter(adapter);

            // With `keepMapping`, an earlier choice wins only while it still fits the new column
            // count. If field i was on column 5 and the new sheet has 4 columns, the guess is used
            // instead.
            int selection = keepMapping && previous[i] >= 0 && previous[i] < columns
                    ? previous[i] : guess[i];
            // Any guess beyond the last column falls back to ignore.
            if (selection >= columns) {
                selection = -1;
            }
            // This counts auto-matches from the header, not final selections, so kept manual
            // choices do not change the message.
            if (guess[i] >= 0) {
                guessed++;
            }
            // The +1 skips the ignore option; -1 selects position 0. Passing false skips the
            // selection animation.
            columnSpinners[i].setSelection(selection + 1, false);
        }

        autoInfoText.setText(headerCheckBox.isChecked()
                ? (guessed > 0
                ? "تم التعرف تلقائياً على " + guessed + " من الأعمدة، راجعها قبل الاستيراد"
                : "لم يتم التعرف على الأعمدة، اختر لكل حقل العمود المناسب")
                : "اختر لكل حقل العمود المناسب من الملف");

        // جدول المعاينة (12 عموداً × 6 صفوف بيانات كحد أقصى)
        previewTable.removeAllViews();
        // Preview cell size is scaled by display density, so 8 density-independent pixels of
        // padding look the same on every screen.
        int showCols = Math.min(columns, 12);
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);
        TableRow headerRow = new TableRow(this);
        headerRow.addView(makeCell(pad, "#", true));
        for (int c = 0; c < showCols; c++) {
            headerRow.addView(makeCell(pad, SheetReader.columnName(c), true));
        }
        previewTable.addView(headerRow);

        // With a header and 100 rows, 7 rows are shown (the header plus 6 data rows); without a
        // header, 6.
        int showRows = Math.min(rows.size(), (headerCheckBox.isChecked() ? 1 : 0) + 6);
        for (int r = 0; r < showRows; r++) {
            boolean isHeader = (r == 0 && headerCheckBox.isChecked());
            TableRow row = new TableRow(this);
            // The number column is 1-based and counts the header row too, so the first data row is
            // numbered 2 when a header is present.
            row.addView(makeCell(pad, String.valueOf(r + 1), true));
            for (int c = 0; c < showCols; c++) {
                TextView cell = makeCell(pad, truncate(24, ProductImporter.cell(rows.get(r), c)), isHeader);
                if (isHeader) {
                    cell.setTypeface(Typeface.DEFAULT_BOLD);
                }
                row.addView(cell);
            }
            previewTable.addView(row);
        }

        // The row count leaves out the header row and never goes below zero.
        String summary = formatCount(Math.max(0, rows.size() - (headerCheckBox.isChecked() ? 1 : 0))) + " صف  •  " + columns + " عمود";
        if (columns > 12) {
            summary += "  (المعاينة لأول 12 أعمدة)";
        }
        rowsCountText.setText(summary);

        previewCard.setVisibility(View.VISIBLE);
        mappingCard.setVisibility(View.VISIBLE);
        optionsCard.setVisibility(View.VISIBLE);
        updateImportButton();
    }

    public final TextView makeCell(int pad, String text, boolean head) {
        TextView cell = new TextView(this);
        cell.setText(text);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        cell.setPadding(pad, pad / 2 + 2, pad, pad / 2 + 2);
        cell.setMaxLines(1);
        cell.setEllipsize(TextUtils.TruncateAt.END);
        // Caps each cell at 160 density-independent pixels; longer text ends in an ellipsis on a
        // single line.
        float maxWidth = 160 * getResources().getDisplayMetrics().density;
        cell.setMaxWidth(Math.round(maxWidth));
        cell.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        cell.setBackgroundResource(head ? R.drawable.bg_imp_cell_head : R.drawable.bg_imp_cell);
        int colorAttr = head ? android.R.attr.textColorSecondary : android.R.attr.textColorPrimary;
        int textColor = Color.GRAY;
        TypedValue tv = new TypedValue();
        // The theme text color may be a color-state-list resource or a direct color value. A
        // resource is read for its default color, a failed lookup falls back to the raw value, and
        // an unresolved attribute keeps gray.
        if (Excel2SQLiteActivity.this.getTheme().resolveAttribute(colorAttr, tv, true)) {
            if (tv.resourceId != 0) {
                try {
                    textColor = getResources().getColorStateList(tv.resourceId, getTheme()).getDefaultColor();
                } catch (Exception ignored) {
                    textColor = tv.data;
                }
            } else {
                textColor = tv.data;
            }
        }
        cell.setTextColor(textColor);
        return cell;
    }

    /**
     * العمود المختار لحقل معيّن، أو -1 عند التجاهل أو عدم التهيئة
     **/
    public final int getMappedColumn(int i) {
        // Returns -1 before `showPreview` has set an adapter; otherwise position 0 (ignore) also
        // gives -1 and position p gives column p - 1.
        Spinner spinner = columnSpinners[i];
        if (spinner == null || spinner.getAdapter() == null) {
            return -1;
        }
        return spinner.getSelectedItemPosition() - 1;
    }

    /**
     * شريط التقدم
     **/

    public final void showProgress(String text, boolean busy) {
        // Busy mode shows an indeterminate bar and turns off file, header and sheet changes, so
        // `rows` cannot be replaced during an import.
        importing = busy;
        progressLayout.setVisibility(busy ? View.VISIBLE : View.GONE);
        if (busy) {
            progressBar.setIndeterminate(true);
            progressText.setText(text);
        }
        pickLayout.setEnabled(!busy);
        headerCheckBox.setEnabled(!busy);
        sheetSpinner.setEnabled(!busy);
        updateImportButton();
    }

    /**
     * تنبيهات
     **/
    public final void showAlert(String title, String message) {
        // No dialog is shown while the activity is finishing, because it would have no live
        // window.
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("تم", null)
                .show();
    }

    /**
     * ملخص الملف في صندوق الاختيار
     **/
    public final void showFileInfo(long sizeBytes, String displayName) {
        // A null name keeps the current title, which lets `showPreview` refresh only the counts.
        if (displayName != null) {
            pickTitle.setText(displayName);
        }
        int dataRows = Math.max(0, rows.size() - (headerCheckBox.isChecked() ? 1 : 0));
        StringBuilder sub = new StringBuilder().append(formatCount(dataRows)).append(" صف");
        // Sizes of 0 or less are left out. 1536 bytes shows as "2 KB", and 1572864 bytes as "1.5
        // MB".
        if (sizeBytes > 0) {
            sub.append("  •  ").append(sizeBytes < 1024 ? sizeBytes + " B"
                    : sizeBytes < 1024 * 1024
                    ? String.format(Locale.ENGLISH, "%.0f KB", sizeBytes / 1024.0)
                    : String.format(Locale.ENGLISH, "%.1f MB", sizeBytes / (1024.0 * 1024)));
        }
        sub.append("  •  اضغط لتغيير الملف");
        pickSubtitle.setText(sub);
        // The file type label is hidden while no book is loaded.
        fileTypeText.setText(book == null ? "" : book.type);
        fileTypeText.setVisibility(book == null ? View.GONE : View.VISIBLE);
    }

    /**
     * زر الاستيراد: يتعطل أثناء الاستيراد أو عند عدم ربط الحقل الإلزامي
     **/
    public final void updateImportButton() {
        // Importing needs no running import, at least one row, and a column chosen for field 1.
        boolean enabled = !importing && !rows.isEmpty() && getMappedColumn(1) >= 0;
        importButton.setEnabled(enabled);
        importButton.setAlpha(enabled ? 1f : 0.55f);
    }
}
