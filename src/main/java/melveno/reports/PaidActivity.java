/*
 * Records an expenditure (money paid out) entered on a form. When the device syncs to a server as
 * a POS, the save goes to ExpenditureSyncTask on a background thread with a precomputed sequence
 * number; otherwise it goes straight into the local SQLite tables. onCreate loads expenditure
 * names and past extra notes into autocomplete adapters and sets the date button to today. When
 * syncing is on, it also realigns the autoincrement counter of tbl_expenditure_mst before any
 * save. saveExpenditure reads the form widgets plus the expenditureId, expenditureStatus and
 * walletId fields, and insertExpenditure writes the row and, when MPOSStatic.safev3 is set, a
 * matching credit row in tbl_safe_mst.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Response;

public class PaidActivity extends AppCompatActivity {

    public final mpostools tools = new mpostools();

    /**
     * -1 means no suggestion has been picked; resetForm puts it back to -1.
     */
    public int selectedPosition = -1;
    public AutoCompleteTextView notesField;
    public AutoCompleteTextView extraNotesField;
    public Button dateButton;
    public SimpCusAdap notesAdapter;
    public SimpCusAdap extraNotesAdapter;
    /**
     * Parallel with expenditureTexts: finddata fills index i of both arrays from the same cursor
     * row, and expenditureTexts backs notesAdapter.
     */
    public String[] expenditureSeqs;
    public String[] expenditureTexts;
    /**
     * Filled by finddataextra and shown through extraNotesAdapter.
     */
    public String[] extraNotesList;
    public int selectedYear;
    /**
     * Zero-based like Calendar.MONTH; the date button text adds 1 before display.
     */
    public int selectedMonth;
    public int selectedDay;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Not assigned in this class beyond its default; saveExpenditure passes it on as the
     * expenditureid column value.
     */
    public String expenditureId = "";
    public String expenditureStatus = "A";
    /**
     * Written to the WalletID column of both the expenditure row and the safe row.
     */
    public int walletId = 0;


    /**
     * Left-pads single-character values, so 7 gives "07" and 12 stays "12"; -5 already has two
     * characters and is returned as "-5".
     */
    public static String padTwoDigits(int v) {
        return String.valueOf(v).length() < 2 ? "0" + v : String.valueOf(v);
    }

    /**
     * Doubles single quotes so the text can sit inside a quoted SQL literal, e.g. O'Neil becomes
     * O''Neil; null becomes an empty string.
     */
    public static String escapeSql(String str) {
        if (str == null) return "";
        return str.replace("'", "''");
    }


    /**
     * Starts from a message carrying the HTTP code. A JSON error body with a "message" key
     * replaces it with that key, other JSON with the raw body, and non-JSON text with the raw body
     * only if it is not blank. Any failure reading the body keeps the default, and a 401 always
     * overrides whatever was found.
     */
    public static String extractErrorMessage(Response<?> response) {
        String errorMsg = "خطأ من السرفر (" + response.code() + ")";
        try {
            if (response.errorBody() != null) {
                // A ResponseBody stream can be read only once, so the raw text is kept in a local
                // for both the JSON and plain-text cases.
                String raw = response.errorBody().string();
                try {
                    JSONObject json = new JSONObject(raw);
                    if (json.has("message")) {
                        errorMsg = json.getString("message");
                    } else {
                        errorMsg = raw;
                    }
                } catch (Exception ignored) {
                    if (raw != null && !raw.trim().isEmpty()) {
                        errorMsg = raw;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        if (response.code() == 401) {
            errorMsg = "انتهت الجلسة، سجل الدخول للسرفر مرة أخرى";
        }
        return errorMsg;
    }


    /**
     * Static and handed the activity, so it works on the activity's form state rather than its
     * own. Paid type is "4" when rb2 is checked, "5" when rb4 is, and "0" otherwise.
     */
    public static void saveExpenditure(PaidActivity paidActivity, EditText extraEditText, RadioButton rb2, RadioButton rb4, Button getData) {

        String expenditureTxt = paidActivity.notesField.getText().toString().trim();
        String extraNotes = paidActivity.extraNotesField.getText().toString().trim();
        String expenditureDate = paidActivity.dateButton.getText().toString().trim();
        String expenditureStatus = paidActivity.expenditureStatus;
        String paidtype = "0";
        if (rb2.isChecked()) {
            paidtype = "4";
        } else if (rb4.isChecked()) {
            paidtype = "5";
        }

        int walletID = paidActivity.walletId;
        // Shift number comes from the global MPOSStatic.shiftid and is later placed into SQL
        // unquoted.
        String shiftNo = String.valueOf(MPOSStatic.shiftid);
        String expenditureid = paidActivity.expenditureId;

        double paidAmount;
        // An empty or non-numeric amount stops the save with a tip on the amount field; "12.5"
        // parses, "" does not.
        try {
            paidAmount = Double.parseDouble(extraEditText.getText().toString().trim());
        } catch (Exception e) {
            ErrorTip.show(extraEditText, "ادخل المبلغ");
            return;
        }

        // When synced with the server, the expenditure is saved there first on a background thread
        boolean isOnlinePOS = MPOSStatic.issynctopc && MPOSStatic.ispos;
        if (isOnlinePOS) {
            // A null token becomes an empty string, and anything shorter than 10 characters is
            // treated as not logged in.
            String token = MPOSStatic.tokens == null ? "" : MPOSStatic.tokens;
            if (token.length() < 10) {
                paidActivity.showAlert("يجب تسجيل الدخول للسرفر أولاً. لم يتم حفظ المصروف.");
                return;
            }

            // Any exception while querying connectivity leaves this false, so the online save is
            // abandoned rather than attempted blind.
            boolean hasInternet = false;
            try {
                ConnectivityManager cm = (ConnectivityManager) paidActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    Network activeNetwork = cm.getActiveNetwork();
                    NetworkCapabilities nc = activeNetwork == null ? null : cm.getNetworkCapabilities(activeNetwork);
                    hasInternet = nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                }
            } catch (Exception ignored) {
            }
            if (!hasInternet) {
                paidActivity.showAlert("لا يوجد اتصال بالإنترنت. لم يتم حفظ المصروف.");
                return;
            }

            // The next number is one above the largest of the table's autoincrement counter, the
            // highest existing expenditure_seq and the latest xp in tbl_serials_mst. For example,
            // counter 120, max seq 118 and xp 130 give 131. An unparsable result leaves -1 and
            // aborts.
            long nextSeq = -1;
            try {
                String val = paidActivity.tools.returnvalue(
                        paidActivity.getApplicationContext(),
                        "SELECT CAST(MAX(" +
                                "COALESCE((SELECT seq FROM sqlite_sequence WHERE name='tbl_expenditure_mst'),0), " +
                                "COALESCE((SELECT MAX(expenditure_seq) FROM tbl_expenditure_mst),0), " +
                                "COALESCE((SELECT xp FROM tbl_serials_mst ORDER BY id DESC LIMIT 1),0)" +
                                ") + 1 AS INTEGER)"
                );
                nextSeq = Long.parseLong(val.trim());
            } catch (Exception ignored) {
            }

            if (nextSeq <= 0) {
                paidActivity.showAlert("تعذر تحديد رقم المصروف. لم يتم الحفظ.");
                return;
            }

            // Locale.US keeps the time digits ASCII regardless of the UI language.
            String syncTime = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());

            // The button is disabled and a non-cancelable progress dialog is shown before the
            // thread starts; both are passed to the task.
            getData.setEnabled(false);
            ProgressDialog progressDialog = ProgressDialog.show(
                    paidActivity,
                    "MPOS",
                    "جاري حفظ المصروف في السرفر...",
                    true,
                    false);

            new Thread(new ExpenditureSyncTask(
                    paidActivity,
                    nextSeq,
                    expenditureTxt,
                    extraNotes,
                    paidAmount,
                    expenditureDate,
                    syncTime,
                    expenditureStatus,
                    walletID,
                    token,
                    progressDialog,
                    getData,
                    expenditureid,
                    shiftNo,
                    paidtype,
                    extraEditText)).start();
            // Online saves stop here so the offline insert below does not also run.
            return;
        }

        // Offline path: seq 0 and null time make insertExpenditure let SQLite assign
        // expenditure_seq and omit the time and sync flag. The form is cleared only when the
        // insert succeeds.
        if (paidActivity.insertExpenditure(0L, null, expenditureid, paidAmount, expenditureDate, extraNotes, expenditureStatus, walletID, shiftNo, expenditureTxt, paidtype)) {
            Toast.makeText(paidActivity.getApplicationContext(), "تم حفظ البيانات ", Toast.LENGTH_SHORT).show();
            paidActivity.resetForm(extraEditText);
        }
    }

    /**
     * Raises the global MPOSStatic.sysdataupdate flag, sets the amount back to "0", clears both
     * note fields and the picked suggestion, and returns focus to the name field.
     */
    public final void resetForm(EditText extraEditText) {

        MPOSStatic.sysdataupdate = true;

        extraEditText.setText("0");
        notesField.setText("");
        extraNotesField.setText("");
        selectedPosition = -1;
        notesField.requestFocus();
    }

    /**
     * Handed to the DatePickerDialog built in onCreateDialog.
     */
    public final DateSetListener dateSetListener = new DateSetListener(this, 0);

    /**
     * Both arrays are sized from the row count before filling, so zero rows gives empty, non-null
     * arrays for the adapter. An SQLException is swallowed and leaves the arrays as they were.
     */
    public void finddata(String sql) {
        Context mycon = getApplicationContext();
        Cursor cur = null;
        try {
            cur = tools.returndata1(mycon, sql);
            expenditureSeqs = new String[cur.getCount()];
            expenditureTexts = new String[cur.getCount()];
            if (cur.getCount() > 0) {
                int index = 0;
                if (cur.moveToFirst()) {
                    do {
                        try {
                            expenditureSeqs[index] = cur.getString(0);
                            expenditureTexts[index] = cur.getString(1);
                            index++;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (cur.moveToNext());
                }
            }
            cur.close();
            tools.closedb();
        } catch (SQLException ignored) {
        }
    }

    /**
     * Same pattern as finddata, but it reads only the first column into extraNotesList.
     */
    public void finddataextra(String sql) {
        Context mycon = getApplicationContext();
        Cursor cur = null;
        try {
            cur = tools.returndata1(mycon, sql);
            extraNotesList = new String[cur.getCount()];
            if (cur.getCount() > 0) {
                int index = 0;
                if (cur.moveToFirst()) {
                    do {
                        try {
                            extraNotesList[index] = cur.getString(0);
                            index++;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (cur.moveToNext());
                }
            }
            cur.close();
            tools.closedb();
        } catch (SQLException ignored) {
        }
    }

    /**
     * Reads value3 from sys_setting_mst and treats non-numeric text as "0". A positive value is
     * prefixed with the last two year digits and suffixed with "000001"; for a year ending in 25
     * and value3 "3", that gives 253000001. Otherwise the result is 0.
     */
    public final Double computeSequenceStart() {
        Context context = getApplicationContext();
        String salesSeriesResult = tools.returnvalue(context, "SELECT value3   FROM sys_setting_mst");
        try {
            Double.parseDouble(salesSeriesResult);
        } catch (Exception e) {
            salesSeriesResult = "0";
        }
        if (Double.parseDouble(salesSeriesResult) > 0) {
            int currentYearShort = Calendar.getInstance().get(Calendar.YEAR) % 100;
            // Year digits are not padded, so a year ending in 05 contributes just "5".
            return Double.parseDouble(currentYearShort + salesSeriesResult + "000001");
        } else {
            return Double.parseDouble("0");
        }
    }

    /**
     * Builds matching column and value lists by string concatenation. A positive seqValue prepends
     * expenditure_seq, the given time and trnsstatuspc 'Y'. Returns false only if the expenditure
     * insert fails; the result of the safe insert is not checked.
     */
    public final boolean insertExpenditure(long seqValue, String syncTime, String expenditureid, double paidAmount, String expenditureDate, String extraNotes, String expenditureStatus, int walletID, String shiftNo, String expenditureTxt, String paidtype) {
        String values = expenditureid + ", " + paidAmount + ", '" + escapeSql(expenditureDate) + "', '" + escapeSql(extraNotes) + "', '" + escapeSql(expenditureStatus) + "', " + walletID + ", " + shiftNo;
        String cols = "expenditureid, paid_amount, expenditure_date, extranote, expenditure_status, WalletID, ShiftNo";
        if (seqValue > 0) {
            values = seqValue + ", '" + escapeSql(syncTime) + "', 'Y', " + values;
            cols = "expenditure_seq, expenditure_time, trnsstatuspc, " + cols;
        }
        Context mycon = getApplicationContext();
        if (!tools.execSQL(mycon, "INSERT INTO tbl_expenditure_mst (" + cols + ") VALUES (" + values + ")")) {
            return false;
        }

        // The safe row records the payment as credit_amount with debt 0, status 'A', and notes
        // joined as name-extra.
        if (MPOSStatic.safev3) {

            tools.execSQL(getApplicationContext(), "INSERT INTO tbl_safe_mst (debt_amount, credit_amount, safe_date, notes, paidtype, WalletID, ShiftNo, safe_status) VALUES (0, " + paidAmount + ", '" + escapeSql(expenditureDate) + "', '" + escapeSql(expenditureTxt + "-" + extraNotes) + "', '" + paidtype + "', " + walletID + ", " + shiftNo + ", 'A')");

        }

        return true;
    }

    // Aligns the sqlite_sequence entry of tbl_expenditure_mst with the serials table
    public void initExpenditureSequence(final Context context) {

        DatabaseHelper dbHelper = new DatabaseHelper(this);
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;

        try {

            // Only seq values longer than 8 characters are considered; when none exist, COALESCE
            // yields 1.
            cursor = db.rawQuery(
                    "SELECT COALESCE(max(expenditure_seq)+1,1)  FROM tbl_expenditure_mst WHERE LENGTH(CAST(expenditure_seq AS TEXT)) > 8 LIMIT 1",
                    null);

            if (cursor.moveToFirst()) {

                long mMaxseq = cursor.getLong(0);

                // Latest xp, or 0 when the serials table is empty; a parse failure jumps to the
                // outer catch and leaves the counter untouched.
                long maxxp = Long.parseLong(tools.returnvalue(getApplicationContext(), "SELECT COALESCE(\n" +
                        "    (SELECT xp\n" +
                        "     FROM tbl_serials_mst\n" +
                        "     ORDER BY id DESC\n" +
                        "     LIMIT 1),\n" +
                        "    0\n" +
                        ") AS xp"));

                String fst = String.valueOf(maxxp);
                String fs2 = String.valueOf(mMaxseq);

                // Only when both numbers have fewer than 7 digits, the counter is set to xp if xp
                // exceeds computeSequenceStart, otherwise to that start value.
                if (fst.length() < 7 && fs2.length() < 7) {
                    if (maxxp > computeSequenceStart().longValue()) {
                        // Delete then insert works whether or not a counter row already exists for
                        // the table.
                        db.execSQL("DELETE FROM sqlite_sequence WHERE name=?", new String[]{"tbl_expenditure_mst"});
                        db.execSQL("INSERT OR REPLACE INTO sqlite_sequence(name, seq) VALUES(?, ?)",
                                new Object[]{"tbl_expenditure_mst", maxxp});
                    } else {
                        db.execSQL("DELETE FROM sqlite_sequence WHERE name=?", new String[]{"tbl_expenditure_mst"});
                        db.execSQL("INSERT OR REPLACE INTO sqlite_sequence(name, seq) VALUES(?, ?)",
                                new Object[]{"tbl_expenditure_mst", computeSequenceStart().longValue()});
                    }
                }

                try {

                    // Runs after the step above, so it wins. For example, with no long seq values
                    // (mMaxseq 1), xp 500 and start 253000001, the counter is first set to
                    // 253000001 and then to 500.
                    if (maxxp >= mMaxseq) {
                        db.execSQL("DELETE FROM sqlite_sequence WHERE name=?", new String[]{"tbl_expenditure_mst"});
                        db.execSQL("INSERT OR REPLACE INTO sqlite_sequence(name, seq) VALUES(?, ?)",
                                new Object[]{"tbl_expenditure_mst", maxxp});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                cursor.close();

            } else {
                cursor.close();

                Cursor cursor2 = db.rawQuery(
                        "SELECT COALESCE(max(expenditure_seq)+1,1)  FROM tbl_expenditure_mst WHERE LENGTH(CAST(expenditure_seq AS TEXT)) > 8 LIMIT 1",
                        null);

                if (cursor2.moveToFirst()) {

                    long mMaxseq = cursor2.getLong(0);

                    long maxxp = Long.parseLong(tools.returnvalue(getApplicationContext(), "SELECT COALESCE(\n" +
                            "    (SELECT xp\n" +
                            "     FROM tbl_serials_mst\n" +
                            "     ORDER BY id DESC\n" +
                            "     LIMIT 1),\n" +
                            "    0\n" +
                            ") AS xp"));

                    // UPDATE changes nothing if no counter row exists for the table.
                    if (maxxp >= mMaxseq) {
                        db.execSQL("UPDATE sqlite_sequence SET seq=" + maxxp + " WHERE name='tbl_expenditure_mst'");
                    } else {
                        db.execSQL("UPDATE sqlite_sequence SET seq=" + computeSequenceStart().longValue() + " WHERE name='tbl_expenditure_mst'");
                    }

                } else {

                    long maxxp = Long.parseLong(tools.returnvalue(getApplicationContext(), "SELECT COALESCE(\n" +
                            "    (SELECT xp\n" +
                            "     FROM tbl_serials_mst\n" +
                            "     ORDER BY id DESC\n" +
                            "     LIMIT 1),\n" +
                            "    0\n" +
                            ") AS xp"));

                    if (maxxp > computeSequenceStart().longValue()) {
                        // INSERT here assumes no counter row exists yet for the table.
                        db.execSQL("INSERT INTO sqlite_sequence(name,seq) VALUES('tbl_expenditure_mst'," + maxxp + ")");
                    } else {
                        db.execSQL("INSERT INTO sqlite_sequence(name,seq) VALUES('tbl_expenditure_mst'," + computeSequenceStart().longValue() + ")");
                    }
                }

                cursor2.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            dbHelper.close();
        }
    }

    /**
     * Modal alert with one button whose null listener just dismisses it.
     */
    public final void showAlert(String message) {
        new AlertDialog.Builder(this)
                .setTitle("MPOS")
                .setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("موافق", null)
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locale is applied before setContentView so the layout inflates in the chosen language.
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_paid);

        OnBackPressedCallback callback = new NavigateBackCallback(this, 7);
        getOnBackPressedDispatcher().addCallback(this, callback);

        Calendar calendar = Calendar.getInstance();
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Active expenditure codes (status not 'X') are left-joined to past expenditures, grouped
        // by code and ordered by expenditure_date, newest first.
        finddata("SELECT tbl_expenditure_cod.expenditure_seq, tbl_expenditure_cod.expendituretxt    FROM tbl_expenditure_cod left join tbl_expenditure_mst on tbl_expenditure_cod.expenditure_seq=tbl_expenditure_mst.expenditureid  where tbl_expenditure_cod.expenditure_status <>'X' group by tbl_expenditure_cod.expenditure_seq order by tbl_expenditure_mst.expenditure_date desc");

        // Built after finddata so the array exists.
        notesAdapter = new SimpCusAdap(this, android.R.layout.simple_dropdown_item_1line, expenditureTexts);

        // One entry per distinct extra note, with NULL shown as an empty string.
        finddataextra("SELECT COALESCE(extranote,'')    FROM tbl_expenditure_mst group by extranote");
        extraNotesAdapter = new SimpCusAdap(this, android.R.layout.simple_dropdown_item_1line, extraNotesList);

        dateButton = findViewById(R.id.butexdate);
        // Shows the date as year-MM-DD, e.g. Calendar month 2 and day 5 become "-03-05";
        // saveExpenditure reads this text back as expenditure_date.
        dateButton.setText(selectedYear + "-" + padTwoDigits(selectedMonth + 1) + "-" + padTwoDigits(selectedDay) + "");

        dateButton.setOnClickListener(new MultiActionClickListener4(this, 15));

        // The sequence is realigned on every open, but only when syncing is on.
        if (MPOSStatic.issynctopc) initExpenditureSequence(getApplicationContext());

        final EditText extraEditText = findViewById(R.id.txtexamont);

        notesField = findViewById(R.id.txtexnotes);

        extraNotesField = findViewById(R.id.txtextranotes);

        LinearLayout lypaid = findViewById(R.id.lypaid);
        try {
            // Plain users do not see the lypaid section; a missing view is ignored.
            if (MPOSStatic.isuser) lypaid.setVisibility(View.GONE);
        } catch (Exception e) {
        }

        final RadioButton rb2 = findViewById(R.id.rb2);
        final RadioButton rb4 = findViewById(R.id.rb4);
        final RadioButton rb5 = findViewById(R.id.rb5);
        rb4.setOnClickListener(new MultiActionClickListener2(this, rb4, 5));

        notesField.setAdapter(notesAdapter);
        extraNotesField.setAdapter(extraNotesAdapter);

        notesField.setOnItemClickListener(new ItemClickDispatcher(this, 1));
        notesField.setOnLongClickListener(new AccountCancelLongClick(this));

        try {
            notesField.setOnTouchListener(new ViewTouchHandler(this, 0));
        } catch (Exception e) {
        }
        // Save button; PaymentSaveListener receives the amount field, the three radio buttons and
        // the button itself.
        final Button getData = findViewById(R.id.butaddtsafe);
        getData.setOnClickListener(new PaymentSaveListener(
                this,
                extraEditText,
                rb2,
                rb4,
                rb5,
                getData
        ));

        try {
            if (MPOSStatic.isuser) {
                // If rights character 24 is "1", the date is locked and setup ends early, skipping
                // the amount watcher, focus and default amount. A rights string that is too short
                // throws, is ignored, and setup continues.
                if (MPOSStatic.userrightsx.substring(24, 25).equals("1")) {
                    dateButton.setEnabled(false);
                    return;
                }
            }
        } catch (Exception e) {
        }

        TextView txtntow = findViewById(R.id.txtntow);
        extraEditText.addTextChangedListener(new AmountTextWatcher2(this, txtntow, extraEditText, 0));
        notesField.requestFocus();
        // Set after the watcher is attached, so the watcher also runs for the initial "0".
        extraEditText.setText("0");
    }

    @Override
    public Dialog onCreateDialog(int id) {
        return new DatePickerDialog(
                this,
                dateSetListener,
                selectedYear, selectedMonth, selectedDay);
    }

}
