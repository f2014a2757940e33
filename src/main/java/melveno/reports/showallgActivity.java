/*
 * Lists every row of tbl_grouping_cod in a table, one row per record, each holding a delete
 * button, the first column and the second column. Pressing a row's button asks for confirmation
 * and passes the record's first-column value to a DialogClickListener in mode 14. Back always
 * returns to GroupingActivity.
 */
package melveno.reports;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class showallgActivity extends Activity implements View.OnClickListener {

    public final mpostools tools = new mpostools();
    public TableLayout tableLayout;
    /**
     * The row being filled while showall builds the table; after the loop it points at the last
     * row.
     */
    public TableRow currentRow;

    @Override
    public void onBackPressed() {
        // Opens GroupingActivity explicitly and finishes this screen instead of relying on the
        // back stack.
        startActivity(new Intent(getApplicationContext(), GroupingActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        try {
            // The tag is the first-column text set in showall, so d is the record key that is
            // shown in the message and passed to the confirm listener.
            final String d = v.getTag() + "";

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("MPOS");
            builder.setMessage("سيتم إلغاء السجل رقم: " + d);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setPositiveButton(R.string.txtresume, new DialogClickListener(this, d, 14));
            builder.setNegativeButton(R.string.txtback, new DialogDismissListener5(7));
            builder.show();
        } catch (final Exception ignore) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_showallg);

        tableLayout = findViewById(R.id.tb1);
        showall();
    }

    public void showall() {
        ImageButton ib;
        TextView txt;
        TextView txtname;

        Cursor cr = tools.returndata1(getApplicationContext(), "select * from tbl_grouping_cod ");
        int i = 0;
        // Clears the old rows first so that repeated calls rebuild the table rather than append to
        // it.
        tableLayout.removeAllViews();
        if (cr.getCount() > 0) {
            if (cr.moveToFirst()) {
                do {
                    currentRow = new TableRow(this);
                    tableLayout.addView(currentRow);
                    ib = new ImageButton(this);
                    ib.setImageResource(android.R.drawable.ic_delete);
                    txt = new TextView(this);
                    txtname = new TextView(this);

                    // Ids run 0, 1, 2… in cursor order; the click handler reads the tag, not the
                    // id.
                    ib.setId(i);
                    ib.setOnClickListener(this);
                    txt.setText(cr.getString(0));
                    txtname.setText(cr.getString(1));
                    ib.setTag(txt.getText());
                    currentRow.addView(ib);
                    currentRow.addView(txt);
                    currentRow.addView(txtname);
                    i++;
                } while (cr.moveToNext());
            }
        }
        cr.close();

    }
}
