/*
 * Customer balance lookup screen. onCreate loads every customer into parallel id and name arrays,
 * and the names feed an autocomplete field. A text watcher, an item-click listener and a barcode
 * button then work on that field and the total label, which starts at "0".
 */
package melveno.reports;

import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;

public class qculblance extends AppCompatActivity {
	public String[] customerIds;
    public String[] customerNames; // To hold autocomplete entries

	public int selectedIndex = 0;
	/**
	 * The helper and database tool are created once per activity instance and reused by every
	 * query it runs.
	 */
	public final SyncProductsActivity syncHelper = new SyncProductsActivity();

	public final mpostools db = new mpostools();
/**
 * Uses the shared ScanPoll.TIMER, not a timer owned by this activity.
 */
public final Timer timer=ScanPoll.TIMER;

	
	/**
	 * Fills customerIds and customerNames so the same index holds one customer's id and name.
	 */
	public void finddatacus(String selectQuery){

		Cursor c ;
		try {
			c = db.returndata1(this, selectQuery);
			// Initialize arrays based on the number of rows
			customerIds = new String[c.getCount()];
			// Both arrays are sized to the row count, so a row that fails to read leaves a null at
			// the end because count only advances on success.
			customerNames = new String[c.getCount()];
			int count = 0;

			if (c.getCount() > 0) {
				if (c.moveToFirst()) {
					do {

						try {
							// Store ID and Name separately
							customerIds[count] = c.getString(0);
							customerNames[count] = c.getString(1);
							count++;

						} catch (Exception e) {
							e.printStackTrace();
						}
					} while (c.moveToNext());
				}
			}
			// The cursor and the database are closed only when no exception was thrown.
			c.close();
			db.closedb();

		} catch (SQLException e) {
			// a failed lookup leaves the lists as they are
		}

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The locale is set before setContentView so the layout loads in the chosen language.
		LocaleHelper.setLocale(this, MPOSStatic.syslang);

		setContentView(R.layout.activity_qculblance);

        final TextView txttotalcb = findViewById(R.id.txttotalcb);


		// Must run before the adapter is built, because the adapter is created over the
		// customerNames array this call assigns.
		finddatacus("SELECT customerid,customername,customermobile FROM tbl_customers_mst order by customername");

        final ArrayAdapter<String> ad = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line,

                customerNames);

        final AutoCompleteTextView tx = findViewById(R.id.txtfindcus);
		final ImageButton butpar = findViewById(R.id.butbarcode);
		Button butback=findViewById(R.id.butback);


		txttotalcb.setText("0");

		final AutoCompleteRefreshTask autoCompleteRefreshTask = new AutoCompleteRefreshTask(tx,txttotalcb,this);



        // The watcher is bound to the total label and the search field with mode 4.
        final AmountTextWatcher amountTextWatcher = new AmountTextWatcher(txttotalcb, tx,  4);
		selectedIndex = 0;
		tx.setAdapter(ad);
		tx.addTextChangedListener(amountTextWatcher);
		tx.setOnItemClickListener(new BalanceItemClickListener(tx, txttotalcb, this));
		// The barcode button gets dispatcher mode 0 and shares the refresh task that updates the
		// field and the total.
		butpar.setOnClickListener(  new ClickDispatcher(this,autoCompleteRefreshTask ,0));
		butback.setOnClickListener(  new ButtonClickHandler(this,7));
		


	}




}
