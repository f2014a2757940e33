/*
 * Saves the 28 invoice print captions as one row in tbl_pinvtxt_mst when the save button is
 * clicked. Each field's value comes from invprintsname.textOrHint and is bound by position to a
 * "?" placeholder in the insert. After a successful insert, every older row is deleted, so the
 * table holds only the newest set of captions. The confirmation toast appears only when both the
 * insert and the delete report success.
 */
package melveno.reports;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public final class PrintTextSaveListener implements View.OnClickListener {
    public final invprintsname activity;
    public final EditText text1;
    public final EditText text2;
    public final EditText text3;
    public final EditText text4;
    public final EditText text5;
    public final EditText text6;
    public final EditText text7;
    public final EditText text8;
    public final EditText text9;
    public final EditText text10;
    public final EditText text11;
    public final EditText text12;
    public final EditText text13;
    public final EditText text14;
    public final EditText text15;
    public final EditText text16;
    public final EditText text17;
    public final EditText text18;
    public final EditText text19;
    public final EditText text20;
    public final EditText text21;
    public final EditText text22;
    public final EditText text23;
    public final EditText text24;
    public final EditText text25;
    public final EditText text26;
    public final EditText text27;
    public final EditText text28;

    /**
     * The position of each EditText matters: textN is saved into column textN, because onClick
     * builds its value array in this same order.
     */
    public PrintTextSaveListener(invprintsname activity, EditText text1, EditText text2, EditText text3, EditText text4, EditText text5, EditText text6, EditText text7, EditText text8, EditText text9, EditText text10, EditText text11, EditText text12, EditText text13, EditText text14, EditText text15, EditText text16, EditText text17, EditText text18, EditText text19, EditText text20, EditText text21, EditText text22, EditText text23, EditText text24, EditText text25, EditText text26, EditText text27, EditText text28) {
        this.activity = activity;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.text6 = text6;
        this.text7 = text7;
        this.text8 = text8;
        this.text9 = text9;
        this.text10 = text10;
        this.text11 = text11;
        this.text12 = text12;
        this.text13 = text13;
        this.text14 = text14;
        this.text15 = text15;
        this.text16 = text16;
        this.text17 = text17;
        this.text18 = text18;
        this.text19 = text19;
        this.text20 = text20;
        this.text21 = text21;
        this.text22 = text22;
        this.text23 = text23;
        this.text24 = text24;
        this.text25 = text25;
        this.text26 = text26;
        this.text27 = text27;
        this.text28 = text28;
    }

    @Override
    public void onClick(View v) {
        boolean updateqv;

        // Starting at true makes the save block always run; from then on the flag carries the
        // success of each database step.
        updateqv = true;

        if (updateqv) {
            // The array order, the column list and the 28 placeholders must stay aligned. Adding
            // or moving a caption means changing all three, or values land in the wrong columns.
            EditText[] fields = {text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, text11, text12, text13, text14, text15, text16, text17, text18, text19, text20, text21, text22, text23, text24, text25, text26, text27, text28};
            Object[] captions = new Object[fields.length];
            for (int i = 0; i < fields.length; i++) captions[i] = invprintsname.textOrHint(activity, fields[i]);
            String sql1 = "INSERT INTO tbl_pinvtxt_mst (                                text1,                                text2,                                text3,                                text4,                                text5,                                text6,                                text7,                                text8,                                text9,                                text10,                                text11,                                text12,                                text13,                                text14,                                text15,                                text16,                                text17,                                text18,                                text19,                                text20,                                text21,                                text22,                                text23,                                text24,                                text25,                                text26,                                text27,                                text28                            )                            VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // The captions go to execSQL2 separately from the SQL text, to fill the placeholders
            // in order, rather than being concatenated into the statement.
            updateqv = activity.dbHelper.execSQL2(activity.getApplicationContext(), sql1, captions);
            if (updateqv) {
                // The delete runs only after a successful insert and keeps only the highest rowid.
                // For example, if rows 4 and 5 exist after the insert, row 4 is removed. If the
                // insert fails, the previously saved row is left as it was.
                updateqv = activity.dbHelper.execSQL(activity.getApplicationContext(), "DELETE FROM tbl_pinvtxt_mst WHERE rowid < (SELECT MAX(rowid) FROM tbl_pinvtxt_mst)");
            }
        }
        // No message is shown on failure; the user only sees that the toast did not appear.
        if (updateqv) {
            Toast.makeText(activity.getApplicationContext(), "تم حفظ البيانات ", Toast.LENGTH_SHORT).show();
        }
    }
}
