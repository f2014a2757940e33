/*
 * Shows the rows of tbl_chgcurrency_cod as a clickable list and hosts the form for adding a
 * currency. onCreate wires the save and back buttons to shared listener classes and then calls
 * showall. showall rebuilds the tb1 container from the table on every call. Every row label sends
 * its clicks to the single CurrencyEditClickListener held in modelListener.
 */
package melveno.reports;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class chgcurrency extends AppCompatActivity {

    public final mpostools database = new mpostools();
    public LayoutInflater inflater;
    public LinearLayout toolbar;
    /**
     * One listener instance is shared by every row label built in showall.
     */
    public View.OnClickListener modelListener = new CurrencyEditClickListener(this);

    public void glist() {
    }

    @Override
    public void onBackPressed() {

        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    //on create
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chgcurrency);

        this.toolbar = (LinearLayout) findViewById(R.id.tb1);
        // The rows are centred in the container.
        this.toolbar.setGravity(Gravity.CENTER);
        setTitle("اضافه عملة");
        ImageButton b2 = (ImageButton) findViewById(R.id.butsave);
        inflater = LayoutInflater.from(getApplicationContext());
        EditText ed1 = (EditText) findViewById(R.id.gname);
        EditText ed2 = (EditText) findViewById(R.id.txtpcurr);
        b2.setOnClickListener(new MultiActionClickListener3(this, ed1, ed2, 5));

        ((ImageView) findViewById(R.id.butback)).setOnClickListener(new ButtonClickHandler(this, 2));
        // showall must run after toolbar is assigned above, because it clears and fills that
        // container.
        showall();
    }

    public void showall() {
        Context context = getApplicationContext();
        mpostools mpostools = this.database;
        Cursor cursor = mpostools.returndata1(context, "select * from tbl_chgcurrency_cod order by chgcurrency_name");
        // Clearing first means a repeated call replaces the list instead of appending the same
        // rows again.
        this.toolbar.removeAllViews();
        // An empty table leaves the container empty and adds no rows.
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            int i = 0;
            do {
                ImageButton imageButton = new ImageButton(this);
                imageButton.setImageResource(android.R.drawable.ic_delete);
                TextView textView = new TextView(this);
                TextView labelView = new TextView(this);
                // Ids are row positions counted from 0 and restart on every rebuild, so an id
                // matches a row only in the current list.
                imageButton.setId(i);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, 20);
                imageButton.setOnClickListener(this.modelListener);
                // The delete button and the text view below
                // are never added to the layout.
                imageButton.setVisibility(View.GONE);
                textView.setText(cursor.getString(0));
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.BLACK);
                textView.setVisibility(View.INVISIBLE);
                // Columns 1 and 2 are shown, each preceded by two spaces; column 0 is not
                // displayed.
                labelView.setText("  " + cursor.getString(1) + "  " + cursor.getString(2));
                labelView.setGravity(Gravity.CENTER);
                labelView.setTextColor(Color.BLACK);
                labelView.setBackgroundResource(R.drawable.text_stayl);
                // The tag carries the column 0 value, read back from the text view, so a click
                // handler can tell which row was pressed.
                labelView.setTag(textView.getText());
                labelView.setLayoutParams(layoutParams);
                labelView.setId(i);
                labelView.setOnClickListener(this.modelListener);
                this.toolbar.addView(labelView);
                i++;
            } while (cursor.moveToNext());
        }
        // The database helper is closed once every row has been built.
        mpostools.closedb();
    }

}
