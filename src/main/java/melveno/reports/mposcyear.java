/*
 * Runs a year close for the point-of-sale database. It saves each customer's and supplier's
 * running balance into tbl_closeyear_mst, wipes the year's transaction tables, and writes those
 * balances back as dated opening entries. It also carries over the cash-safe balance and logs
 * stock quantities to the system log. The button's click goes to FiscalYearCloseClickListener, and the
 * static helpers all take the activity so they can share its mpostools instance and its checkbox.
 * Balances must be saved before clearAllData empties the balance tables and inserted after it,
 * because tbl_closeyear_mst is the one store that clearAllData leaves untouched.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.math.BigDecimal;
import java.util.Calendar;

public class    mposcyear  extends AppCompatActivity
{
		/**
		 * Read by clearAllData: when checked, every product quantity is set to zero after the
		 * tables are cleared.
		 */
		public CheckBox checkBox;
		
		/**
		 * One mpostools shared by every static helper below, which reach it through the activity
		 * argument.
		 */
		public final mpostools mp=new mpostools();
		public DatabaseHelper dbHelper;
		public ProgressDialog prgDialog;
		@Override
		public void onBackPressed() {
			// Back goes to syssetting rather than the previous screen; CLEAR_TOP drops any
			// activities above an existing syssetting, and finish removes this one.
			Intent intent = new Intent(getApplicationContext(), syssetting.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			this.finish();
		}
		
		
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_mposcyear);
			dbHelper = new DatabaseHelper(this);
			Button b1 = (Button) findViewById(R.id.butcyear);
			checkBox = (CheckBox) findViewById(R.id.checkBoxinv);
			
		
			try {
				// Holds one row per customer (ctype 'C') or supplier (ctype 'S'), keyed by
				// cussupid. rstatus 'N' marks a row still to be carried forward and 'U' one
				// already written back. A failure here is swallowed, so the screen still opens.
				mp.execSQL(getApplicationContext(),
						"CREATE TABLE IF NOT EXISTS tbl_closeyear_mst (    seq      INTEGER     PRIMARY KEY ASC AUTOINCREMENT,    cussupid INTEGER,    balance  DECIMAL,    ctype    VARCHAR (1),rstatus VARCHAR (1))");
			}catch (SQLException e) { }
			b1.setOnClickListener(new FiscalYearCloseClickListener(this, b1));
		
		}

	// Logs the current quantity of every non-service product as fixed at year close
	public static void logClosingStock(mposcyear activity) {
		try{
			int year = Calendar.getInstance().get( Calendar.YEAR );
			// The closing year is taken from the device clock at the moment of the call, not from
			// any stored period.
			String notes="تثبيت الرصيد عند إقفال السنة ["+year+"]";
			// Single quotes are doubled so the user name stays a valid SQL string literal.
			String user = String.valueOf(MPOSStatic.username).replace("'","''");
			// One log row of type 402 per product, done as a single INSERT…SELECT. Old and new
			// values are both the current quantity, nulls count as 0, and rows whose unit is the
			// service unit are skipped. Any exception is only printed, so the close goes on
			// without this log.
			activity.mp.execSQL(activity.getApplicationContext(),"INSERT INTO tbl_systemlog_trn(systemlogno,systemlogtype,systemlogvalueold,systemlogvaluenew,systemloguser,systemlognotes) "+
					"SELECT 402, '"+notes+"', COALESCE(product_quantity,0), COALESCE(product_quantity,0), '"+user+"', TRIM(products_id) "+
					"FROM tbl_products_trn WHERE COALESCE(productunit,'')<>'خدمة'");
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	// insert Customer Balance into tbl_closeyear_mst
	public static void saveCustomerBalances(mposcyear activity) {
		mpostools mp = activity.mp;
		try{
			Cursor customers = mp.returndata1(activity.getApplicationContext(),
					"select customerid from tbl_customers_mst ");

			// With no customers, nothing is inserted but the cursor is still closed.
			if (customers.getCount() > 0) {
				customers.moveToFirst();
				do {

					String customerid = customers.getString(0);

					// Net ledger balance is debits minus credits. For example, debt 500 and credit
					// 200 give 300.
					Double sales = mp.returnnumber(activity.getApplicationContext(),
							"select (COALESCE(sum(tbl_customers_Balance_mst.debt_amount),0))-(COALESCE(sum(tbl_customers_Balance_mst.credit_amount),0))  " +
									"from tbl_customers_Balance_mst " +
									"where   customerid="+customerid );

					double	dsales=sales.doubleValue() ;


					// Debit invoice totals are added on top of the ledger net. Continuing the
					// example, 50 in invoices makes 350.
					Double salesreturn = mp.returnnumber(activity.getApplicationContext(),
							"SELECT  COALESCE(sum(invoice_amount),0)  as b1 " +
									"from tbl_customers_debit_mst " +
									"where customerid="+customerid );
					double	dsalesreturn=salesreturn.doubleValue() ;


					BigDecimal abg = BigDecimal
							.valueOf(dsales + dsalesreturn);
					// Rounded half-up to the configured number of decimals in
					// MPOSStatic.curnumber. With "2", 350 becomes "350.00", and a non-numeric
					// setting throws NumberFormatException.
					String totalAmount = String.valueOf(abg
							.setScale(Integer.parseInt(MPOSStatic.curnumber),
									BigDecimal.ROUND_HALF_UP));




					// Stored with rstatus 'N' so insertCustomerOpeningBalances picks it up.
					String bsql = "INSERT INTO tbl_closeyear_mst ( cussupid,balance,ctype,rstatus ) " +
							"VALUES (  " + " " + customerid + "," +
							totalAmount
							+ ""
							+ ",'C','N'" + "  )";
					if (!mp.execSQL(activity.getApplicationContext(),bsql)) throw new SQLException(bsql);
				}
				while (customers.moveToNext());
			}
			customers.close();
			mp.closedb();
		}
		catch (SQLException e) { throw e; }
	}

	// Writes the saved customer balances back as opening balances
	public static void insertCustomerOpeningBalances(mposcyear activity) {
		mpostools mp = activity.mp;
		try{
			// Only rows still marked 'N' are read, so a second run skips customers already written
			// back.
			Cursor curDot = mp.returndata1(activity.getApplicationContext(),
					"select cussupid,balance from tbl_closeyear_mst where ctype='C' and rstatus='N'  ");
			int year = Calendar.getInstance().get( Calendar.YEAR );
			String notes="رصيد افتتاحي من ["+year+"]";
			if (curDot.getCount() > 0) {
				curDot.moveToFirst();
				do {


					String cid = curDot.getString(0);
					double shteam = curDot.getDouble(1);

					String shteam1 = String.valueOf(BigDecimal.valueOf(shteam)
							.setScale(Integer.parseInt(MPOSStatic.curnumber),
									BigDecimal.ROUND_HALF_UP));

					String sql ="";
					// A negative balance becomes a credit entry with the sign stripped from the
					// rounded text. For example, -120.5 is written as credit_amount 120.50.
					if (shteam<0){
						sql = "INSERT INTO tbl_customers_Balance_mst (" +
								" 	customerid," +
								" 	open_amount," +
								" 	debt_amount," +
								" 	credit_amount," +
								" 	cb_date," +
								" 	cb_status," +
								" 	paidtype," +
								" 	notes" +
								" )" +
								" VALUES (" +
								" 	" + cid + ", " +
								" 	0," +
								" 	0," +
								" 	"+  shteam1.replace("-","") + "," +
								" 	'" + SysCalender.curdate() + "'," +
								" 	'rs'," +
								" 	'0'," +
								" 	'"+notes+"'" +
								" )";

					}

					// A positive balance becomes a debt entry, matching how saveCustomerBalances
					// computed debt minus credit.
					if (shteam>0) {
						sql="INSERT INTO tbl_customers_Balance_mst (" +
								" 	customerid," +
								" 	open_amount," +
								" 	debt_amount," +
								" 	credit_amount," +
								" 	cb_date," +
								" 	cb_status," +
								" 	paidtype," +
								" 	notes" +
								" )" +
								" VALUES (" +
								" 	" + cid + ", " +
								" 	0," +
								" 	" + shteam1 + "," +
								" 	0," +
								"			  '" + SysCalender.curdate() + "'," +
								" 	'rs'," +
								"			  '0'," +
								" 	'"+notes+"'" +
								" )";
					}

					// A zero balance leaves sql empty and writes no ledger row, but the row is
					// still marked 'U' below.
					if (shteam!=0.0)
						mp.execSQL(activity.getApplicationContext(),sql);

					// Marking by cussupid within ctype 'C' keeps supplier rows with the same id
					// untouched.
					String upsql = "UPDATE tbl_closeyear_mst SET rstatus='U' " +
							"where ctype='C' and cussupid=" + cid;

					mp.execSQL(activity.getApplicationContext(),
							upsql);

				} while (curDot.moveToNext());
			}
			curDot.close();
			mp.closedb();
		}
		catch (SQLException e) { }
	}

	// insert suplier Balance into tbl_closeyear_mst
	public static void saveSupplierBalances(mposcyear activity) {
		mpostools mp = activity.mp;
		try{

			Cursor cursupplier = mp.returndata1(activity.getApplicationContext(),
					"select supplierid from tbl_supplier_mst ");

			if (cursupplier.getCount() > 0) {
				cursupplier.moveToFirst();
				do {

					String supplierid = cursupplier.getString(0);

					// Suppliers use the reverse sign from customers, credit minus debt, so a
					// positive result means the business owes the supplier.
					Double sales = mp.returnnumber(activity,
							"select (COALESCE(sum(tbl_supplier_Balance_mst.credit_amount),0))-(COALESCE(sum(tbl_supplier_Balance_mst.debt_amount),0))  " +
									"from tbl_supplier_Balance_mst " +
									"where   supplierid="+supplierid );

					double	dsales=sales.doubleValue() ;


					Double salesreturn = mp.returnnumber(activity,
							"SELECT  COALESCE(sum(invoice_amount),0)  as b1 " +
									"from tbl_supplier_debit_mst " +
									"where supplierid="+supplierid );
					double	dsalesreturn=salesreturn.doubleValue() ;


					// Same rounding as the customer pass; the result is saved with ctype 'S'.
					BigDecimal abg = BigDecimal
							.valueOf(dsales + dsalesreturn);
					String totalAmount = String.valueOf(abg
							.setScale(Integer.parseInt(MPOSStatic.curnumber),
									BigDecimal.ROUND_HALF_UP));
					String bsql = "INSERT INTO tbl_closeyear_mst ( cussupid,balance,ctype,rstatus ) " +
							"VALUES (  " + " " + supplierid + "," +
							totalAmount
							+ ""
							+ ",'S','N'" + "  )";
					if (!mp.execSQL(activity.getApplicationContext(),bsql)) throw new SQLException(bsql);
				}
				while (cursupplier.moveToNext());
			}
			cursupplier.close();
			mp.closedb();
		}
		catch (SQLException e) { throw e; }
	}

	// Writes the saved supplier balances back as opening balances
	public static void insertSupplierOpeningBalances(mposcyear activity) {
		mpostools mp = activity.mp;
		try{
			Cursor curDots = mp.returndata1(activity.getApplicationContext(),
					"select cussupid,balance from tbl_closeyear_mst where ctype='S' and rstatus='N'  ");
			int year1 = Calendar.getInstance().get( Calendar.YEAR );
			String notes1="رصيد افتتاحي من ["+year1+"]";
			if (curDots.getCount() > 0) {
				curDots.moveToFirst();
				do {

					String cids = curDots.getString(0);

					double shteams = curDots.getDouble(1);

					String	shteam1 = String.valueOf(BigDecimal.valueOf(shteams)
							.setScale(Integer.parseInt(MPOSStatic.curnumber),
									BigDecimal.ROUND_HALF_UP));

					String sql ="";

					// A positive supplier balance goes back into credit_amount, and a negative
					// one, sign stripped, goes into debt_amount. This mirrors the
					// credit-minus-debt sum used when saving.
					if (shteams>0){
						sql  ="INSERT INTO tbl_supplier_Balance_mst (" +
								" 	supplierid," +
								" 	open_amount," +
								" 	debt_amount," +
								" 	credit_amount," +
								" 	sb_date," +
								" 	sb_status," +
								" 	paidtype," +
								" 	notes" +
								" )" +
								" VALUES (" +
								" 	" + cids + ", " +
								" 	0," +
								" 	0," +
								" 	"+shteam1  + "," +
								" 	'" + SysCalender.curdate() + "'," +
								" 	'rs'," +
								" 	'0'," +
								" 	'"+notes1+"'" +
								" )";}



					if (shteams<0){
						sql  = "INSERT INTO tbl_supplier_Balance_mst (" +
								" 	supplierid," +
								" 	open_amount," +
								" 	debt_amount," +
								" 	credit_amount," +
								" 	sb_date," +
								" 	sb_status," +
								" 	paidtype," +
								" 	notes" +
								" )" +
								" VALUES (" +
								" 	" + cids + ", " +
								" 	0," +
								" 	"+shteam1.replace("-","")  + "," +
								" 	0," +
								"			  '" + SysCalender.curdate() + "'," +
								" 	'rs'," +
								"			  '0'," +
								" 	'"+notes1+"'" +
								" )";}

					// Zero balances write nothing but are still marked 'U', so they are not read
					// again.
					if (shteams!=0.0)
						mp.execSQL(activity.getApplicationContext(),sql);

					String upsql = "UPDATE tbl_closeyear_mst SET rstatus='U' " +
							"where ctype='S' and cussupid=" + cids;
					mp.execSQL(activity.getApplicationContext(),
							upsql);

				} while (curDots.moveToNext());
			}
			curDots.close();
			mp.closedb();
		}
		catch (SQLException e) { }
	}

	public static void shareBackup(mposcyear activity, File backupDB) {
		try {
			// The URI is granted through the app's FileProvider authority; the file must lie in a
			// path that provider exposes, or getUriForFile throws. That exception is caught and
			// printed.
			Uri fileUri = FileProvider.getUriForFile(activity.getApplicationContext(), "com.ayaapps.pos.fileProvider", backupDB);

			// The share intent is limited to the one package named in setPackage. If that app is
			// absent, startActivity throws and the exception is only printed.
			Intent shareIntent = new ShareCompat.IntentBuilder(activity)
					.setText("Save Backup")
					.setType("application/x-sqlite3")
					.setStream(fileUri)
					.getIntent()
					.setPackage("com.google.android.apps.docs");

			activity.startActivity(shareIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Clears the year's transactions and carries the safe balance over
	public static void clearAllData(mposcyear activity) {
		// There is no try block here, so an SQLException from any statement propagates to the
		// caller and leaves the later tables uncleared.
		mpostools mp = activity.mp;
		mp.execSQL(activity.getApplicationContext(), "delete  from  tbl_invoice_mst ");

		mp.execSQL(activity.getApplicationContext(), "delete  from  tbl_returninvoice_mst ");

		mp.execSQL(activity.getApplicationContext(), "delete  from  tbl_customers_debit_mst ");

		mp.execSQL(activity.getApplicationContext(), "delete  from  tbl_customers_credit_mst ");

		mp.execSQL(activity.getApplicationContext(), "delete  from  tbl_customers_Balance_mst ");

		mp.execSQL(activity.getApplicationContext(), "delete  from  tbl_invoicedelete_mst ");

		mp.execSQL(activity.getApplicationContext(), "delete  from  tbl_invoiceExtra_mst ");

		mp.execSQL(activity.getApplicationContext(), "delete  from  tbl_payorder_mst ");

		mp.execSQL(activity.getApplicationContext(), "delete  from  tbl_payorderExtra_mst ");

		mp.execSQL(activity.getApplicationContext(), "delete  from  tbl_payorderExtra_mst ");

		mp.execSQL(activity.getApplicationContext(), "delete  from  tbl_purchases_mst ");

		mp.execSQL(activity.getApplicationContext(), "delete  from  tbl_returninvoicep_mst ");

		mp.execSQL(activity.getApplicationContext(), "delete  from  tbl_supplier_debit_mst ");

		mp.execSQL(activity.getApplicationContext(), "delete  from  tbl_supplier_credit_mst ");

		mp.execSQL(activity.getApplicationContext(), "delete  from  tbl_supplier_Balance_mst ");

		mp.execSQL(activity.getApplicationContext(), "delete  from  tbl_purchasesdelete_mst ");

		mp.execSQL(activity.getApplicationContext(), "delete  from  tbl_purchasesexstore_mst ");

		mp.execSQL(activity.getApplicationContext(), "delete  from  tbl_purchasesexstoreextra_mst ");

		mp.execSQL(activity.getApplicationContext(), "delete  from  tbl_purchasesExtra_mst ");

		mp.execSQL(activity.getApplicationContext(), "delete  from  tbl_purchasesorder_mst ");

		mp.execSQL(activity.getApplicationContext(), "delete  from  tbl_purchasesorderextra_mst ");

		mp.execSQL(activity.getApplicationContext(), "delete  from  tbl_quoteinvoice_mst ");

		mp.execSQL(activity.getApplicationContext(), "delete  from  tbl_quoteinvoiceExtra_mst ");
// Get the Safe Amount before deleting
		Double safeAmount = mp.returnnumber(activity.getApplicationContext(),
				"select (COALESCE(sum(debt_amount),0) - COALESCE(sum(credit_amount),0)) as safebalence" +
						"    from tbl_safe_mst");

		// The safe total is read before tbl_safe_mst is emptied, because after the delete the sum
		// would be 0 and the carried balance lost.
		BigDecimal abg = BigDecimal.valueOf(safeAmount.doubleValue());

		mp.execSQL(activity.getApplicationContext(), "delete  from  tbl_safe_mst ");

		String notes="رصيد افتتاحي من ["+Calendar.getInstance().get( Calendar.YEAR )+"]";
		String inset;
		inset = "";
		// A positive safe balance is written as a single debt entry using the Double as read. For
		// example, 900 in debits and 250 in credits give 650.
		if (safeAmount > 0) {
			inset = "INSERT INTO tbl_safe_mst (" +
					" 							debt_amount," +
					" 							credit_amount," +
					" 							safe_date," +
					" 							notes," +
					" safe_status" +
					" 						)" +
					" 						VALUES (" +
					" 							" + safeAmount + "," +
					" 							0," +
					" 							'" + SysCalender.curdate() + "'," +
					" 							'"+notes+"'," +
					" 							'S'" +
					" 						)";

		}
		// A negative balance is rounded to curnumber decimals and written as credit_amount without
		// its sign. For example, -40 with two decimals becomes 40.00.
		if (safeAmount < 0) {
			String shteam1 = String.valueOf(abg
					.setScale(Integer.parseInt(MPOSStatic.curnumber),
							BigDecimal.ROUND_HALF_UP));
			inset = "INSERT INTO tbl_safe_mst (" +
					" 							debt_amount," +
					" 							credit_amount," +
					" 							safe_date," +
					" 							notes," +
					" safe_status" +
					" 						)" +
					" 						VALUES (" +
					" 							0," +
					" 							" + shteam1.replace("-","") + "," +
					" 							'" + SysCalender.curdate() + "'," +
					" 							'"+notes+"'," +
					" 							'S'" +
					" 						)";

		}

		mp.execSQL(activity.getApplicationContext(), inset);

		mp.execSQL(activity.getApplicationContext(), "delete  from  tbl_expenditure_mst ");

		mp.execSQL(activity.getApplicationContext(), "delete  from  tbl_expenditure_cod ");

		mp.execSQL(activity.getApplicationContext(), "delete  from  tbl_damageproducts_trn ");

		// The system log is emptied here as well, so entries logged before this call do not
		// survive it.
		mp.execSQL(activity.getApplicationContext(), "DELETE FROM tbl_systemlog_trn   ");

		mp.execSQL(activity, "delete  from tbl_backup_mst ");

		// VACUUM rebuilds the database file to reclaim the space freed by the deletes.
		mp.execSQL(activity.getApplicationContext()," VACUUM ");
		// The quantity reset happens only after all deletions. Because logOpeningStock reads only
		// quantities above zero, a checked box leaves it nothing to log.
		if (activity.checkBox.isChecked()) {
			mp.execSQL(activity.getApplicationContext(),"UPDATE tbl_products_trn SET  product_quantity = 0 ");
		}
	}

	// Logs each product's remaining quantity as its opening stock
	public static void logOpeningStock(mposcyear activity) {
		mpostools mp = activity.mp;
		try{
			Cursor products = mp.returndata1(activity.getApplicationContext(),
					"select product_quantity,products_id from tbl_products_trn where product_quantity>0");
			int year = Calendar.getInstance().get( Calendar.YEAR );
			String notes="رصيد افتتاحي من ["+year+"]";
			if (products.getCount() > 0) {
				products.moveToFirst();
				do {
					double quantity = products.getDouble(0);
					String productID = products.getString(1);
					// Type 401 entries record a change from "0" to the remaining quantity. The
					// product id is normalized to ASCII digits first.
					activity.mp.execSQLsyslog(activity,401,
							notes,
							"0",
							String.valueOf(quantity),
							SysCalender .curdate(),
							MPOSStatic.username,
							convertNumbersToEnglish(productID)) ;
				} while (products.moveToNext());
			}
			products.close();
			mp.closedb();
		}
		catch (SQLException e) { }
	}

	/**
	 * Swaps each Arabic-Indic digit for its ASCII digit and leaves all other characters as they
	 * are. For example, "١٢٣" becomes "123". A null argument throws NullPointerException on the
	 * first replace.
	 */
	public static String convertNumbersToEnglish(String str) {
		String result = str;

		String[] arabicNumbers = { "١", "٢", "٣", "٤", "٥", "٦", "٧", "٨", "٩", "٠"};
		String[] englishNumbers = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};

		for (int i = 0; i < arabicNumbers.length; i++) {
			result = result.replace(arabicNumbers[i], englishNumbers[i]);
		}

		return result;
	}
	}
