/*
 * Shows one of three date-ranged sales reports in a list, chosen by the "xqtype" intent extra:
 * per-invoice totals ("0"), per-product sales ("1"), or stock against sold quantity ("2").
 * onCreate settles the from/to dates and builds the matching SQL. returnvalue runs that SQL and
 * fills the parallel arrays invoiceNos and customerNames..invoiceTotals, which are then copied row by row into items
 * and handed to Qinvoice1ListAdapter. Touching a date field records which field it was in
 * xdatepick and opens a DatePickerDialog, whose listener writes the padded date back into
 * fromDate or toDate. Search text, print and the search button are handled by listener classes
 * that receive this activity.
 */
package melveno.reports;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AbsListView.MultiChoiceModeListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class Qinvoice1List extends Activity {
	public LinearLayout invoiceLayout;
    public int selectedPosition = -1;
	public final mpostools objUtil2 = new mpostools();
	public String[] customerNames,invoiceDates,invoiceTimes,invoiceTotals;
	public String[] invoiceNos;
	public ListView listView;	
    public final ArrayList<Qinvoice1ListData> items = new ArrayList<Qinvoice1ListData>();
    public Qinvoice1ListAdapter listAdapter;
    public EditText searchBox;
    /**
     * Date that seeds the picker and is updated by it; the month is zero-based as in Calendar, so
     * every formatted date adds 1 to it.
     */
    public int year,month,day;
    /**
     * Records which date field opened the picker: "frm" for the start date, "to" for the end date.
     * onDateSet treats anything other than "frm" as the end date.
     */
    private String xdatepick="frm";
    public TextView fromDateView,toDateView;
    /**
     * Report range as yyyy/MM/dd strings. They are spliced into the SQL and compared as text,
     * which is why month and day are always zero-padded.
     */
    public String fromDate, toDate;
	public ProgressDialog progressDialog;
	public final pdftools pdfTools = new pdftools();
    public String ssql=" and invoice_type in('0','1','4','5') ";
    public String invoiceType="0";
    /**
     * Renders invoice times in 12-hour form with an AM/PM marker, e.g. 14:05:09 becomes 02:05:09
     * PM.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss aa");
    @Override
	public void onBackPressed() 
	{
		finish();
	}
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
     super.onCreate(savedInstanceState);	
    
   	 LocaleHelper.setLocale(this, MPOSStatic.syslang);
	 setContentView(R.layout.qinvoice1listview_main);
	 LinearLayout myLayout=(LinearLayout) findViewById(R.id.Layoutlebalx);
	 invoiceLayout=(LinearLayout) findViewById(R.id.Layoutinvt);
	 Button butp=(Button) findViewById(R.id.butprint);
	   CheckBox checkBox1 =(CheckBox) findViewById(R.id.checkBox1);
	   CheckBox checkBox2 =(CheckBox) findViewById(R.id.checkBox2);
	   CheckBox checkBox3 =(CheckBox) findViewById(R.id.checkBox3);
	   CheckBox checkBox4 =(CheckBox) findViewById(R.id.checkBox4);
	   
     
	 // Today's date seeds year, month and day, which serve both as the fallback range and as the
	 // picker's starting date.
	 Calendar currentDate = Calendar.getInstance(); //Get the current date
     year = currentDate.get(Calendar.YEAR); //Get the year
     month =(currentDate.get(Calendar.MONTH)); //Get the month
     day =currentDate.get(Calendar.DAY_OF_MONTH); //Get the day
     fromDateView= (TextView) findViewById(R.id.txtfrom);
	 toDateView= (TextView) findViewById(R.id.txtto);
     Button butcal=(Button) findViewById(R.id.butinvsherch);
   final  Intent intent = getIntent();
   fromDate=intent.getStringExtra("xdatafrom");
   toDate=intent.getStringExtra("xdatato");
  // A missing xdatafrom extra makes length() throw and lands in the catch, and a value shorter
  // than 3 characters is handled the same way; both fall back to a one-day range of today.
  try{
    	int dlen=  fromDate.length();
      // Builds yyyy/MM/dd with padd; for month index 2 and day 7 this gives year/03/07.
      if (dlen<3){ fromDateView.setText(new StringBuilder()
      .append(year).append("/").append(padd(month+1)).append("/").append(padd(day)).append(""));
      toDateView.setText(new StringBuilder()
      .append(year).append("/").append(padd(month+1)).append("/").append(padd(day)).append(""));
  
      fromDate= fromDateView.getText().toString() ; toDate= toDateView.getText().toString(); }}catch(Exception e){
      	
          fromDateView.setText(new StringBuilder()
          .append(year).append("/").append(padd(month+1)).append("/").append(padd(day)).append(""));
          toDateView.setText(new StringBuilder()
          .append(year).append("/").append(padd(month+1)).append("/").append(padd(day)).append(""));
      
          fromDate= fromDateView.getText().toString() ; toDate= toDateView.getText().toString();
      }
   invoiceType=intent.getStringExtra("xqtype");
    	searchBox = (EditText) findViewById(R.id.search);
    	 TextView txtq1 = (TextView) findViewById(R.id.txtq1);
    	 TextView txtq2 = (TextView) findViewById(R.id.txtq2);
   // Whether given or defaulted, the fields now show exactly the strings the queries will use.
   fromDateView.setText(fromDate);
   toDateView.setText(toDate);        
   //---launches a DatePickerDialog when the date fields are touched---
   fromDateView.setOnTouchListener( new OnTouchListener() {     @Override
       public boolean onTouch(View arg0, MotionEvent arg1) 
       {
           xdatepick="frm";
           selectimgDate();
           return false;
       }
   });
   toDateView.setOnTouchListener( new OnTouchListener() {
      @Override
      public boolean onTouch(View arg0, MotionEvent arg1)
      {
          xdatepick="to";
          selectimgDate();
          return false;
      }
   });
  String stax;
// The tax setting comes back as text. Short values "0" and "1" are mapped to "false" and "true"
// before parsing; longer text is parsed as is, and parseBoolean yields false for anything but
// "true". A failed lookup also leaves Switchtaxin false.
try{
	 stax =objUtil2.returnvalue(getApplicationContext(),  "SELECT   taxin FROM tbl_tax_cod where taxid=1");
	 if (stax.length()<3){if (stax.equals("0")){stax ="false";}
	 if (stax.equals("1")){stax ="true";}}MPOSStatic.Switchtaxin = Boolean.parseBoolean(stax);}catch (Exception e) {
	MPOSStatic.Switchtaxin=false;}
   // Type "1" reveals the header row above the list, with a fixed height of 60 pixels.
   if(invoiceType.equals("1")){myLayout.setVisibility(View.VISIBLE);
   myLayout.getLayoutParams().height=60;}
   if(invoiceType.equals("0")){
   	
   	// A stored link id longer than 5 characters switches the global sysccode to "12", which the
   	// adapter checks to show per-invoice status icons. An empty or failed lookup leaves sysccode
   	// unchanged.
   	String sqr =objUtil2.returnvalue(getApplicationContext(),"SELECT jdpwdid from tbl_jdtaxlink_mst ");
   	try{
    	int dlen=sqr.length();
    
    	if (dlen>5){
    		MPOSStatic.sysccode = "12";
    	}}catch(Exception e){}
      	
   	 try{
	    	// Sets sulink when an id longer than 5 characters is stored; a null result throws on
	    	// length() and the catch clears the flag.
	    	int dlen= objUtil2.returnvalue(getApplicationContext(),"SELECT suvatid from tbl_sutaxlink_mst ").length();
	    	if (dlen>5){MPOSStatic.sulink = true;}
	    	}catch (Exception e) {MPOSStatic.sulink = false;	}
   // Per-invoice total is the sum of price times quantity, plus summed tax, minus summed discount.
   // COALESCE turns missing tax or discount into 0, and grouping makes each invoice number one
   // row.
   String Sqrysu="SELECT cast( invoice_no as int),tbl_customers_mst.customername,invoice_date,strftime(invoice_time),((sum (tbl_invoice_mst.product_price * tbl_invoice_mst.product_quantity )+(COALESCE(sum(tax),0))) -(COALESCE(sum(discount),0))) as invtot,invoice_status FROM tbl_invoice_mst LEFT JOIN tbl_customers_mst ON tbl_invoice_mst.customerid = tbl_customers_mst.customerid ";
		 // Both bounds are inclusive. invoice_date is reformatted to yyyy/MM/dd so the text
		 // comparison against the padded range orders correctly.
		 String invqury=Sqrysu + "  where   strftime('%Y/%m/%d', invoice_date)  >=  ('"+fromDate+"') and strftime('%Y/%m/%d', invoice_date)<= ('"+toDate+"') group by invoice_no order by invoice_date";
		 // Alternative total: subtracts each line's discount from its amount and multiplies the
		 // invoice sum by the fixed factor 1.15, leaving out the tax column.
		 String Sqrysu2="SELECT CAST(invoice_no AS INT), tbl_customers_mst.customername, invoice_date, invoice_time, SUM((tbl_invoice_mst.product_price * tbl_invoice_mst.product_quantity) - COALESCE(tbl_invoice_mst.discount,0)) * 1.15 AS invtot,invoice_status FROM tbl_invoice_mst LEFT JOIN tbl_customers_mst ON tbl_invoice_mst.customerid = tbl_customers_mst.customerid ";
		  // Chosen only when tax-inclusive mode is on and sysccode is "6"; otherwise the query
		  // above stands.
		  if(MPOSStatic.Switchtaxin&&MPOSStatic.sysccode.trim().equals("6")){
	        	invqury=Sqrysu2 +" where   strftime('%Y/%m/%d', invoice_date)  >=  ('"+fromDate+"') and strftime('%Y/%m/%d', invoice_date)<= ('"+toDate+"') group by invoice_no order by invoice_date";
	                }
				
				returnvalue(invqury);
		invoiceLayout.setVisibility(View.VISIBLE);
		searchBox.setHint("رقم الفاتوره او اسم العميل");
	
		}
	   
	   
    	if(invoiceType.equals("1")){//productvalet
	    	// One row per product in the range. It gives the name joined with its unit (left out
	    	// when the unit equals the fixed text in the CASE), the summed line amount and the
	    	// summed quantity. The first column is a cast invoice number from the group.
	    	String invqury="SELECT cast( invoice_no as int),tbl_products_trn.product_name ||' '|| (case when tbl_products_trn.productunit='خدمة' then '' else COALESCE(tbl_products_trn.productunit,'') end),sum(tbl_invoice_mst.product_price * tbl_invoice_mst.product_quantity) as price,sum(tbl_invoice_mst.product_quantity) as quantity  FROM tbl_invoice_mst LEFT JOIN tbl_products_trn ON tbl_invoice_mst.products_id = tbl_products_trn.products_id  where  strftime('%Y/%m/%d', invoice_date)  >=  ('"+fromDate+"') and strftime('%Y/%m/%d', invoice_date)<= ('"+toDate+"')   group by tbl_invoice_mst.products_id order by invoice_date";
			
			returnvalue(invqury);
    	searchBox.setHint("اسم الصنف");
    	 }
    	
    	
    	if(invoiceType.equals("2")){///inventory
	    	// Lists every product, sold or not. It shows stock quantity from tbl_products_trn and,
	    	// through a correlated subquery, the quantity sold in the range; COALESCE gives 0 for
	    	// products with no sales.
	    	String invqury="select products_id,product_name ||' '||  (case when productunit='خدمة' then '' else COALESCE(productunit,'') end),product_quantity,  COALESCE((SELECT sum(tbl_invoice_mst.product_quantity) as quantity  FROM   tbl_invoice_mst     where  strftime('%Y/%m/%d', invoice_date)  >=  ('"+fromDate+"') and strftime('%Y/%m/%d', invoice_date)<= ('"+toDate+"') and tbl_invoice_mst.products_id=tbl_products_trn.products_id group by tbl_invoice_mst.products_id ),0) as sumq from tbl_products_trn  order by product_name";
			
			returnvalue(invqury);
			txtq2.setText("الكمية في المخزن");
			txtq1.setText("الكمية المباعة");
			myLayout.setVisibility(View.VISIBLE);
	    	 myLayout.getLayoutParams().height=60;
		  // The stock report has no search box.
		  searchBox.setVisibility(View.INVISIBLE); 
	     }
        listView = (ListView) findViewById(R.id.listview);
        // invoiceNos holds one entry per row filled by returnvalue; for an empty result it is a
        // zero-length array and the list stays empty.
        for (int i = 0; i < invoiceNos.length; ++i) {
        	items.add(new Qinvoice1ListData(invoiceNos[i], customerNames[i],invoiceDates[i],invoiceTimes[i],invoiceTotals[i]));
        }
        
        // The adapter keeps this same items object as its live item list, so its filter
        // changes items too.
        listAdapter = new Qinvoice1ListAdapter(this, items,invoiceType);
        listView.setAdapter(listAdapter);
        // Modal multi-choice: long-pressing a row starts an action mode whose callbacks mirror
        // checks into the adapter's selection set.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new MultiChoiceModeListener() {
            
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position,
                    long id, boolean checked) {
                // Flips the adapter's own record of this position instead of using the checked
                // argument.
                listAdapter.toggleSelection(position);
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                // No menu action is handled here, so the click is reported as unconsumed.
                return false;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.activity_main, menu);
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Leaving action mode drops all selections in the adapter.
                listAdapter.removeSelection();
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // false tells the framework the menu needs no refresh.
                return false;
            }
        });
        
        searchBox.addTextChangedListener(new MultiTextWatcher(this, 7));
   
       butp.setOnClickListener(new MultiActionClickListener4(this, 19));
       butcal.setOnClickListener(new ReportFilterClickListener(this, checkBox1, checkBox2,
       checkBox3, checkBox4, 4));
        }
	@Override
	public Dialog onCreateDialog(int id) {
        // Called through showDialog(0), so the picker opens on the current year, month and day.
        // Activity keeps a dialog created this way for its id and reuses it on later showDialog
        // calls.
        return new DatePickerDialog(this, dateSetListener, year,month,day );	
	
}
	
	 // Pads single-digit values with a leading zero
	 public static String padd(int c) {
	       // Only values with one character gain a zero: 5 gives "05", while 12 stays "12".
	       if (String.valueOf(c).length() < 2) {
	           return new StringBuilder().append("0").append(c).toString();
	       } else {
	           return String.valueOf(c);
	       }
	   }
	 public final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		   // when dialog box is closed, below method will be called.
		   	    @Override
		   		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
		           // The picked date also becomes the new seed for year, month and day.
		           year = selectedYear;
		           month = selectedMonth;
		          day = selectedDay; 
		   		// xdatepick decides which range string and field receive the new yyyy/MM/dd value;
		   		// no query is rerun here.
		   		if (xdatepick.trim().equals("frm")){ fromDate=  new StringBuilder().append(year)
			      .append("/").append(padd(month+1)).append("/").append(padd(day)).append("").toString();fromDateView.setText(fromDate);}
			      else{toDate=  new StringBuilder().append(year)
			      .append("/").append(padd(month+1)).append("/").append(padd(day)).append("").toString();toDateView.setText(toDate);}     
			     
		   		}
		   	  };
  
    
 /**
  * Runs sql and fills invoiceNos and customerNames..invoiceTotals in step, one slot per row. What each array holds depends
  * on invoiceType. For "0" they carry invoice number, customer, date, formatted time and total. For
  * "1" they carry invoice number, product, summed amount and summed quantity. For "2" they carry
  * product id, product, stock and sold quantity.
  */
 public void  returnvalue(String sql){ 	    
	   	 Cursor cursor2; 
		    try {
		    	cursor2=objUtil2.returndata1(getApplicationContext(), sql);
		    	// Reset first so that an empty result leaves a zero-length array for onCreate's
		    	// loop.
		    	invoiceNos = new String [0]; 
		    	 if(cursor2.getCount() > 0) {
	            	
		    		 try{
		    		 invoiceNos = new String [cursor2.getCount()]; 
		    		 customerNames = new String [cursor2.getCount()];
		    		 invoiceDates = new String [cursor2.getCount()];
		    		 invoiceTimes = new String [cursor2.getCount()];
		    		 invoiceTotals = new String [cursor2.getCount()];
		    		 }catch(Exception e){}
		    		// n advances only for rows that filled without error.
		    		int n=0;
		    		if (cursor2.moveToFirst()) {
		    		    do {
		    		    		    
		    		    	String xv="";
		    		    	 // Column 5 exists only in the invoice query; for the product reports
		    		    	 // getString(5) throws and the catch keeps xv empty. Status "R"
		    		    	 // prefixes the customer name with a fixed label.
		    		    	 try{if (cursor2.getString(5).equals("R")){xv =  "مرتجع :";}}catch(Exception e){}
		    		    		 try{
		         		             invoiceNos[n]=cursor2.getString(0);
		         		             customerNames[n]=xv+cursor2.getString(1);		         		          
		         		              invoiceDates[n] = cursor2.getString(2);
		         		              invoiceTotals[n] = ""; 
		         		              // For the invoice report this slot is overwritten below with
		         		              // the formatted time.
		         		              invoiceTimes[n] = cursor2.getString(3); // quantity
		         		            
			    		    		 if(invoiceType.equals("0")){
						    		// Time.valueOf needs hh:mm:ss text; any other shape throws,
						    		// and the stored time text is kept as it is.
						    		try{invoiceTimes[n] =timeFormat.format(Time.valueOf(cursor2.getString(3)));}catch(Exception e){}	
						    		// The total is kept as the double's default string, e.g. 12.5.
						    		invoiceTotals[n] =""+cursor2.getDouble(4);	
			    		    		 }
			    		    		 n++;		    		          
		    		    	 }catch(Exception e){e.printStackTrace();}	           
		    		    
		    		    } while (cursor2.moveToNext());
		    		}
		    	 }
		    	
	    	 // Closes the cursor, then the database, once every row is read.
	    	 cursor2.close();
	    	 objUtil2.closedb();
		    	 }catch (SQLException sqle){ }
	    }
    @SuppressLint("NewApi")
	private void selectimgDate() {
        try {      
            showDialog(0);
        } catch (Exception e) {
        }
    }
	 
}
