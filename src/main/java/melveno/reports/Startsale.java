/*
 * Opens the database and then, when the shared MPOSStatic list has entries, fills table tb1 with a
 * fixed four-column header row followed by one row per entry. The floating button's action is
 * handed to MultiActionClickListener4 with mode 5.
 */
package melveno.reports;

import android.database.SQLException;
import android.os.Bundle;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;

public class Startsale extends AppCompatActivity {
	public TableLayout tl1;
	public TableRow currentRow;
	public DatabaseHelper dbHelper;
	
	/**
	 * Clearing the table first means a second call rebuilds the header instead of adding another
	 * one. Each data row holds only an "x" cell and the entry's toString text, so it fills the
	 * first two columns. A row is added before its cells, so an entry that throws leaves an empty
	 * row.
	 */
	public void addnewpro(){
		tl1.removeAllViews();

		currentRow = new TableRow(this);
		currentRow.setBackgroundResource(android.R.color.holo_purple);
		tl1.addView(currentRow);

		TextView proname1 = new TextView(this);
		TextView proprice1 = new TextView(this);
		TextView proqty1 = new TextView(this);
		TextView prosnum = new TextView(this);
		prosnum.setText("رقم المنتج");
		prosnum.setWidth(80);
		proname1.setText("المنتج");
		proname1.setWidth(150);
		proqty1.setText("الكمية");
		proqty1.setWidth(50);
		proprice1.setText("السعر");
		proprice1.setWidth(70);

		currentRow.addView(prosnum);
		currentRow.addView(proname1);
		currentRow.addView(proqty1);
		currentRow.addView(proprice1);
		for(int i=0;i<MPOSStatic.bdlistc;i++){

			try{
				currentRow = new TableRow(this);

				tl1.addView(currentRow);

				TextView space = new TextView(this);
				TextView proname = new TextView(this);

				space.setText("x");
				proname.setText(MPOSStatic.bdatalist[i].toString());
				currentRow.addView(space);
				currentRow.addView(proname);

			}catch(Exception ex){
			}

		}

	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startsale);
        FloatingActionButton fab = (FloatingActionButton)findViewById(R.id.fab);
        fab.setOnClickListener(new MultiActionClickListener4(this, 5));

		dbHelper= new DatabaseHelper(this);
		// Failures from updateDataBase and getWritableDatabase are ignored, so the screen still
		// opens if the database cannot be prepared.
		try {

			dbHelper.updateDataBase();

		} catch (IOException mIOException) {}

		try {
			dbHelper.getWritableDatabase();
		}catch(SQLException e){
		}
		
		tl1 =	(TableLayout)findViewById(R.id.tb1);

		try {

			// The table is filled only when the count is above zero; otherwise it stays as laid
			// out in XML.
			if (MPOSStatic.bdlistc>0){
				addnewpro();
			}

		}catch(Exception ex){
		}
    }

	@Override
	protected void onDestroy() {
		dbHelper.close();
		super.onDestroy();
	}

	
}
