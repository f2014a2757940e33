/*
 * Settings screen that loads the stored row of tbl_jdtaxlink_mst into five text fields and a
 * switch. It then hands those same views to JdTaxLinkSaveListener for the save button. Pressing
 * back returns to syssetting and finishes this screen.
 */
package melveno.reports;

import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

public class JDtaxlink extends AppCompatActivity {

    /**
     * Shared by the load query and closedb, so both act on the same tools instance.
     */
    public final mpostools tools= new mpostools();

    @Override
    public void onBackPressed() {

        Intent intent = new Intent(getApplicationContext(), syssetting.class);
        // CLEAR_TOP removes any activities above an existing syssetting instead of stacking
        // another copy; finish() also drops this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jdtaxlink);

        final EditText Vat_id = (EditText) findViewById(R.id.jdvatid);
        final EditText Income_id = (EditText) findViewById(R.id.jdincameid);
        final EditText jduserid = (EditText) findViewById(R.id.jduserid);
        final EditText jdpwdid = (EditText) findViewById(R.id.jdpwdid);
        final EditText jdcname = (EditText) findViewById(R.id.jdcname);
        final Switch jdtaxtype = (Switch) findViewById(R.id.jdtaxtype);
        View buttuserfullsave = (Button) findViewById(R.id.butjdsave);
        String txt19id=getResources().getString(R.string.txt19);

        // load the saved JD tax link settings
        try {
            // Columns are read by position: index 0 is skipped and indexes 1 to 6 fill the fields
            // in order, so the table's column order must match. With several rows, each pass
            // overwrites the fields and the last row wins.
            Cursor cursor = tools.returndata1(getApplicationContext(), "SELECT * from tbl_jdtaxlink_mst  ");
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // A failure on one row is swallowed, which leaves whatever fields were
                        // already set.
                        try {
                            Vat_id.setText(cursor.getString(1));
                            Income_id.setText(cursor.getString(2));
                           jduserid.setText(cursor.getString(3));
                           jdpwdid.setText(cursor.getString(4));
                           jdcname.setText(cursor.getString(5));
                           // parseBoolean gives true only for "true", ignoring case; null or any
                           // other text leaves the switch off.
                           jdtaxtype.setChecked(Boolean.parseBoolean(cursor.getString(6)));
                        } catch (Exception ex) {
                        }
                    } while (cursor.moveToNext());
                }
            }
            // These run only if no SQLException is thrown earlier in the block.
            cursor.close();
            tools.closedb();
        } catch (SQLException e) {
        }


        // The listener gets the view references rather than their text, so it sees whatever the
        // user has edited by click time; txt19id is the txt19 string resource.
        buttuserfullsave.setOnClickListener(new JdTaxLinkSaveListener(JDtaxlink.this, Vat_id, txt19id, Income_id, jduserid, jdpwdid, jdcname, jdtaxtype));
    }
}
