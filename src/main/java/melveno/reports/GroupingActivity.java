/*
 * Product groups screen (tbl_grouping_cod), opened from ProdectMain. A new name typed in the field
 * is saved by ClickDispatcher action 10; the list below shows each group's name, and tapping one
 * opens GroupingClickListener's edit/delete dialog. A button opens showallgActivity, the list with
 * delete buttons. Back returns to ProdectMain.
 */
package melveno.reports;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class GroupingActivity extends AppCompatActivity {
    public final mpostools dbTools = new mpostools();
    public final mpostools database = dbTools;
    public LayoutInflater inflater;
    public TableLayout groupsTable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_grouping);
        inflater = LayoutInflater.from(LocalizedContextWrapper.wrap(this, MPOSStatic.syslang));
        groupsTable = findViewById(R.id.tbgroups);
        EditText nameField = findViewById(R.id.txtgname);
        ((Button) findViewById(R.id.butsavegrp)).setOnClickListener(new ClickDispatcher(this, nameField, 10));
        ((Button) findViewById(R.id.butshowallg)).setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(), showallgActivity.class));
            finish();
        });
        showall();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), ProdectMain.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /** Rebuilds the list: one row per group, showing its name and carrying its id as the tag. */
    public void showall() {
        groupsTable.removeAllViews();
        Cursor cr = dbTools.returndata1(getApplicationContext(), "select grouping_id, grouping_name from tbl_grouping_cod order by grouping_name");
        try {
            while (cr.moveToNext()) {
                TextView row = new TextView(this);
                row.setPadding(16, 16, 16, 16);
                row.setText(cr.getString(1));
                row.setTag(cr.getString(0));
                row.setOnClickListener(new GroupingClickListener(this));
                groupsTable.addView(row);
            }
        } finally {
            cr.close();
            dbTools.closedb();
        }
    }
}
