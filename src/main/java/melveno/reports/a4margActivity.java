/*
 * Shows and saves the four invoice margin values. On creation it reads them from sys_invmarg_mst
 * into four text fields, then hands those same fields to the save button's listener; the exit
 * button gets a separate listener.
 */
package melveno.reports;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

public class a4margActivity extends Activity {

    /**
     * Stays null until onCreate builds it from the application context.
     */
    public DatabaseHelper databaseHelper = null;
    public final mpostools tools = new mpostools();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The locale is set before the layout is inflated, so the layout's strings are resolved in
        // the chosen language.
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        
        setContentView(R.layout.activity_a4marg);

        databaseHelper = new DatabaseHelper(getApplicationContext());

        EditText txtbarr = findViewById(R.id.txtbarr);
        EditText txtbarl = findViewById(R.id.txtbarl);

        EditText txtpost = findViewById(R.id.txtpost);
        EditText txtposd = findViewById(R.id.txtposd);

        try {
            SQLiteDatabase db = databaseHelper.getWritableDatabase();

            Cursor cursor = db.rawQuery("SELECT invmargr,invmargl,invmargt,invmargd FROM sys_invmarg_mst ", null);
            try {
                // Every row overwrites the same four fields, so with several rows the last row is
                // what appears. With no rows the fields keep whatever the layout gave them.
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            try {
                                txtbarr.setText(cursor.getString(0));
                                txtbarl.setText(cursor.getString(1));
                                txtpost.setText(cursor.getString(2));
                                txtposd.setText(cursor.getString(3));
                            } catch (Exception ex) {
                            }

                        } while (cursor.moveToNext());
                    }
                }
                cursor.close();
                db.close();
            } catch (Exception e) {
            }

        } catch (SQLException e) {
        }

        final Button butexit = findViewById(R.id.butexit);
        butexit.setOnClickListener(new MultiActionClickListener4(a4margActivity.this, 29));

        final Button butsave = findViewById(R.id.butsave);
        // The save listener receives the four fields themselves, not their text, so it reads
        // whatever the user has typed at click time; it is built with selector 0.
        butsave.setOnClickListener(new ReportFilterClickListener(a4margActivity.this, txtbarr, txtbarl, txtpost, txtposd, 0));

    }

}
