/*
 * Lets the user edit the 28 text labels used on printed invoices. onCreate sets the locale and
 * inflates the layout. It then gives the Save button a PrintTextSaveListener holding every field,
 * and fills each field from a row of tbl_pinvtxt_mst. valueOrHint picks the stored text or the
 * field's hint, and the labels are also copied into MPOSStatic.invptxt. Back returns to PrintDemo
 * instead of the previous screen.
 */
package melveno.reports;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Invoice print-label editor. onCreate wires the buttons and the 28 label
 * fields, hands the fields to {@link PrintTextSaveListener} for saving, and
 * pre-fills them from tbl_pinvtxt_mst, falling back to each field's hint.
 */
public class invprintsname extends AppCompatActivity {

    /**
     * One helper per activity; onCreate uses it for the query and closes its database when done.
     */
    public final mpostools dbHelper = new mpostools();

    /** Returns the field's text if longer than 1 char, else the field's
     *  hint string. */
    public static String textOrHint(invprintsname activity, EditText editText) {
        // The activity argument is not read. The length check treats one character as blank, so
        // "A" yields the hint and "Qty" yields "Qty".
        String dbValue;
        if (editText.getText().length() > 1) {
            dbValue = DbUtil.TextReader.textOf(editText);
        } else {
            // If the field has no hint, getHint returns null and toString throws.
            dbValue = editText.getHint().toString();
        }
        return dbValue;
    }

    /** Returns dbValue if longer than 1 char, else the EditText's hint
     *  string (also when dbValue is null). */
    public static String valueOrHint(EditText editText, String dbValue) {
        String editView;
        // dbValue.length() throws on a null column value, and the catch turns that into the hint.
        // For example, null or "" gives the hint, "X" gives the hint, and "Total" gives "Total".
        try {
            if (dbValue.length() > 1) {
                editView = dbValue;
            } else {
                editView = editText.getHint().toString();
            }
        } catch (Exception e) {
            // If the field also has no hint, this throws out of the method, because the catch does
            // not guard its own call.
            editView = editText.getHint().toString();
        }
        return editView;
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP reuses a PrintDemo already on the stack and drops the screens above it, then
        // finish closes this one.
        Intent intent = new Intent(getApplicationContext(),
                PrintDemo.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is set before setContentView, so the inflated layout and its hints use the
        // chosen language.
        LocaleHelper.setLocale(invprintsname.this, MPOSStatic.syslang);
        setContentView(R.layout.activity_invprintsname);

        Button butexit = findViewById(R.id.butexit);
        Button butprintsave = findViewById(R.id.butprintsave);

        EditText txtinvsale = findViewById(R.id.txtinvsale);
        EditText txtinvrsale = findViewById(R.id.txtinvrsale);
        EditText txtinvssale = findViewById(R.id.txtinvssale);

        EditText txtinvtype = findViewById(R.id.txtinvtype);
        EditText txtinvno = findViewById(R.id.txtinvno);
        EditText txtinvdate = findViewById(R.id.txtinvdate);
        EditText txtinvtime = findViewById(R.id.txtinvtime);
        EditText txtinvcname = findViewById(R.id.txtinvcname);
        EditText txtinvcphone = findViewById(R.id.txtinvcphone);
        EditText txtinvcaddress = findViewById(R.id.txtinvcaddress);
        EditText txtinvpru = findViewById(R.id.txtinvpru);
        EditText txtinvcount = findViewById(R.id.txtinvcount);
        EditText txtinvprice = findViewById(R.id.txtinvprice);
        EditText txtinvtotal = findViewById(R.id.txtinvtotal);
        EditText txtinvtotalinv = findViewById(R.id.txtinvtotalinv);
        EditText txtinvtax = findViewById(R.id.txtinvtax);
        EditText txtinvdisc = findViewById(R.id.txtinvdisc);
        EditText txtinvaskd = findViewById(R.id.txtinvaskd);
        EditText txtinvpaid = findViewById(R.id.txtinvpaid);
        EditText txtinvrpaid = findViewById(R.id.txtinvrpaid);
        EditText txtinvold = findViewById(R.id.txtinvold);
        EditText txtinvnew = findViewById(R.id.txtinvnew);
        EditText txtinvcash = findViewById(R.id.txtinvcash);
        EditText txtinvncash = findViewById(R.id.txtinvncash);
        EditText txtinvt4 = findViewById(R.id.txtinvt4);
        EditText txtinvt5 = findViewById(R.id.txtinvt5);
        EditText txtinvt27 = findViewById(R.id.txtinvt27);
        EditText txtinvt28 = findViewById(R.id.txtinvt28);

        butexit.setOnClickListener(new ButtonClickHandler(this, 5)); // close
        // All 28 arguments are EditText, so swapping two still compiles but saves text under the
        // wrong label. The order must match PrintTextSaveListener's parameters.
        butprintsave.setOnClickListener(new PrintTextSaveListener(
                this, txtinvsale, txtinvrsale, txtinvssale,
                txtinvtype, txtinvno, txtinvdate, txtinvtime,
                txtinvcname, txtinvcphone, txtinvcaddress,
                txtinvpru, txtinvcount, txtinvprice,
                txtinvtotal, txtinvtotalinv, txtinvtax, txtinvdisc,
                txtinvaskd, txtinvpaid, txtinvrpaid, txtinvold,
                txtinvnew, txtinvcash, txtinvncash,
                txtinvt4, txtinvt5, txtinvt27, txtinvt28));

        Context context = getApplicationContext();
        mpostools dbh = dbHelper;
        // Column 0 is never read; columns 1 to 28 hold the labels.
        Cursor crs = dbh.returndata1(context, "SELECT *  FROM tbl_pinvtxt_mst ");

        // On an empty table the fields keep their layout text and MPOSStatic.invptxt is left
        // unchanged.
        if (crs.getCount() > 0) {
            // Every row is visited, and each one overwrites the fields and invptxt, so with
            // several rows the last row wins.
            if (crs.moveToFirst())
                do {
                    // Column i+1 is copied to invptxt[i] for i from 1 to 27, e.g. i=1 reads column
                    // 2 and i=27 reads column 28. invptxt[0] is not written, and invptxt needs at
                    // least 28 slots.
                    for (int i = 1; i < 28; i++) {
                        MPOSStatic.invptxt[i] = crs.getString(i + 1);
                    }
                    // Columns 1 to 28 fill the fields in the same order the fields are passed to
                    // PrintTextSaveListener, so column 1 goes to txtinvsale and column 28 to
                    // txtinvt28.
                    String dbValue = crs.getString(1);
                    String editView = valueOrHint(txtinvsale, dbValue);
                    txtinvsale.setText(editView);

                    dbValue = crs.getString(2);
                    editView = valueOrHint(txtinvrsale, dbValue);
                    txtinvrsale.setText(editView);

                    dbValue = crs.getString(3);
                    editView = valueOrHint(txtinvssale, dbValue);
                    txtinvssale.setText(editView);

                    dbValue = crs.getString(4);
                    editView = valueOrHint(txtinvtype, dbValue);
                    txtinvtype.setText(editView);

                    dbValue = crs.getString(5);
                    editView = valueOrHint(txtinvno, dbValue);
                    txtinvno.setText(editView);

                    dbValue = crs.getString(6);
                    editView = valueOrHint(txtinvdate, dbValue);
                    txtinvdate.setText(editView);

                    dbValue = crs.getString(7);
                    editView = valueOrHint(txtinvtime, dbValue);
                    txtinvtime.setText(editView);

                    dbValue = crs.getString(8);
                    editView = valueOrHint(txtinvcname, dbValue);
                    txtinvcname.setText(editView);

                    dbValue = crs.getString(9);
                    editView = valueOrHint(txtinvcphone, dbValue);
                    txtinvcphone.setText(editView);

                    dbValue = crs.getString(10);
                    editView = valueOrHint(txtinvcaddress, dbValue);
                    txtinvcaddress.setText(editView);

                    dbValue = crs.getString(11);
                    editView = valueOrHint(txtinvpru, dbValue);
                    txtinvpru.setText(editView);

                    dbValue = crs.getString(12);
                    editView = valueOrHint(txtinvcount, dbValue);
                    txtinvcount.setText(editView);

                    dbValue = crs.getString(13);
                    editView = valueOrHint(txtinvprice, dbValue);
                    txtinvprice.setText(editView);

                    dbValue = crs.getString(14);
                    editView = valueOrHint(txtinvtotal, dbValue);
                    txtinvtotal.setText(editView);

                    dbValue = crs.getString(15);
                    editView = valueOrHint(txtinvtotalinv, dbValue);
                    txtinvtotalinv.setText(editView);

                    dbValue = crs.getString(16);
                    editView = valueOrHint(txtinvtax, dbValue);
                    txtinvtax.setText(editView);

                    dbValue = crs.getString(17);
                    editView = valueOrHint(txtinvdisc, dbValue);
                    txtinvdisc.setText(editView);

                    dbValue = crs.getString(18);
                    editView = valueOrHint(txtinvaskd, dbValue);
                    txtinvaskd.setText(editView);

                    dbValue = crs.getString(19);
                    editView = valueOrHint(txtinvpaid, dbValue);
                    txtinvpaid.setText(editView);

                    dbValue = crs.getString(20);
                    editView = valueOrHint(txtinvrpaid, dbValue);
                    txtinvrpaid.setText(editView);

                    dbValue = crs.getString(21);
                    editView = valueOrHint(txtinvold, dbValue);
                    txtinvold.setText(editView);

                    dbValue = crs.getString(22);
                    editView = valueOrHint(txtinvnew, dbValue);
                    txtinvnew.setText(editView);

                    dbValue = crs.getString(23);
                    editView = valueOrHint(txtinvcash, dbValue);
                    txtinvcash.setText(editView);

                    dbValue = crs.getString(24);
                    editView = valueOrHint(txtinvncash, dbValue);
                    txtinvncash.setText(editView);

                    dbValue = crs.getString(25);
                    editView = valueOrHint(txtinvt4, dbValue);
                    txtinvt4.setText(editView);

                    dbValue = crs.getString(26);
                    editView = valueOrHint(txtinvt5, dbValue);
                    txtinvt5.setText(editView);

                    dbValue = crs.getString(27);
                    editView = valueOrHint(txtinvt27, dbValue);
                    txtinvt27.setText(editView);

                    // Reading column 28 needs the table to have at least 29 columns; a narrower
                    // table makes getString fail here.
                    dbValue = crs.getString(28);
                    editView = valueOrHint(txtinvt28, dbValue);
                    txtinvt28.setText(editView);
                } while (crs.moveToNext());
        } // end if count>0

        // The cursor is closed before the helper's database, so it is not left open on a closed
        // connection.
        crs.close();
        dbh.closedb();
    }
}
