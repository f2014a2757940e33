/*
 * Tax codes screen: up to five taxes (name, code, rate) kept in tbl_tax_cod as taxid 1 to 5, with
 * the two switches stored on every row (tax shown on the invoice, prices include tax). Save writes
 * all rows through TaxSaveClickListener. Each row's apply button confirms, saves, and sets that
 * tax on every product; its cancel button takes the tax off the products and deletes the row.
 */
package melveno.reports;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

public class TaxActivity extends AppCompatActivity {

    public final mpostools tools = new mpostools();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_tax);
        setTitle("الضرائب");

        EditText[] names = {(EditText) findViewById(R.id.taxname1), (EditText) findViewById(R.id.taxname2),
                (EditText) findViewById(R.id.taxname3), (EditText) findViewById(R.id.taxname4), (EditText) findViewById(R.id.taxname5)};
        EditText[] codes = {(EditText) findViewById(R.id.taxcode1), (EditText) findViewById(R.id.taxcode2),
                (EditText) findViewById(R.id.taxcode3), (EditText) findViewById(R.id.taxcode4), (EditText) findViewById(R.id.taxcode5)};
        EditText[] rates = {(EditText) findViewById(R.id.taxper1), (EditText) findViewById(R.id.taxper2),
                (EditText) findViewById(R.id.taxper3), (EditText) findViewById(R.id.taxper4), (EditText) findViewById(R.id.taxper5)};
        Switch swinvo = (Switch) findViewById(R.id.swtaxinvo);
        Switch swin = (Switch) findViewById(R.id.swtaxin);
        Button butsave = (Button) findViewById(R.id.buttaxsave);

        // the stored rows fill their own line of the form; the switches come from tax 1, as the
        // settings load reads them
        Cursor cursor = tools.returndata1(getApplicationContext(), "SELECT taxid, taxname, taxcode, taxper, taxinvo, taxin FROM tbl_tax_cod ORDER BY taxid");
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                int row = cursor.getInt(0) - 1;
                if (row >= 0 && row < 5) {
                    names[row].setText(cursor.getString(1));
                    codes[row].setText(cursor.getString(2));
                    rates[row].setText(cursor.getString(3));
                    if (row == 0) {
                        swinvo.setChecked(Boolean.parseBoolean(cursor.getString(4)));
                        swin.setChecked(Boolean.parseBoolean(cursor.getString(5)));
                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        tools.closedb();

        swin.setOnCheckedChangeListener(new TaxSwitchListener(this, swin));
        butsave.setOnClickListener(new TaxSaveClickListener(this, names[0], codes[0], rates[0], swinvo, swin,
                names[1], codes[1], rates[1], names[2], codes[2], rates[2], names[3], codes[3], rates[3], names[4], codes[4], rates[4]));

        // apply: confirm, save the form, then put the tax on every product (ReportHolder2)
        findViewById(R.id.butapply1).setOnClickListener(new ReportFilterClickListener(this, names[0], codes[0], rates[0], butsave, 6));
        findViewById(R.id.butapply2).setOnClickListener(new TaxApplyClickListener(this, names[1], codes[1], rates[1], rates[1], butsave));
        findViewById(R.id.butapply3).setOnClickListener(new TaxDialogClickListener(this, names[2], rates[2], codes[2], butsave));
        findViewById(R.id.butapply4).setOnClickListener(new TaxConfirmClickListener(this, names[3], codes[3], rates[3], butsave));
        findViewById(R.id.butapply5).setOnClickListener(new TaxAddConfirmClickListener(this, names[4], codes[4], rates[4], butsave));

        // cancel: confirm, take the tax off the products, delete its row and clear the line
        findViewById(R.id.butcancel1).setOnClickListener(new TaxCancelClickListener(this, names[0], codes[0], rates[0]));
        findViewById(R.id.butcancel2).setOnClickListener(new TaxCancelClickListener2(this, names[1], codes[1], rates[1]));
        findViewById(R.id.butcancel3).setOnClickListener(new TaxCancelClickListener3(this, names[2], codes[2], rates[2]));
        findViewById(R.id.butcancel4).setOnClickListener(new ActionClickListener(this, names[3], codes[3], rates[3], 2));
        findViewById(R.id.butcancel5).setOnClickListener(new TaxCancelClickListener4(this, codes[4], names[4], rates[4]));
    }
}
