/*
 * Form screen for adding or editing a supplier. onCreate loads every supplier name into the name
 * field's autocomplete list through finddata. It then reads the Cusinfo extra: a missing or empty
 * value becomes "I", and for "U" it fills the fields from the tbl_supplier_mst row whose id is
 * given in the CusID extra. Saving and deleting go to FormClickListener and
 * SupplierDeleteClickListener, which receive the form's views. onBackPressed returns to
 * supplier_list after an edit and to supplier_main otherwise.
 */
package melveno.reports;

import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.ArrowPositionRules;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;

public  class  supadd extends AppCompatActivity  {

	
	public Balloon balloon ;
	
	 public final mpostools database=new mpostools();
	 public String typeofInfo;
     
 	 /**
 	  * Rebuilt by each finddata call and sized to the query's row count.
 	  */
 	 public   String[]  suggestions;

	 
    /**
     * Reads the first column of each row into suggestions; a row whose value cannot be read leaves
     * a null slot. An SQLException leaves suggestions as it was.
     */
    public void finddata(String ms)
    {
	  
	    	Cursor p =null;
	    	int i=0;
			try
	   	   	{
	   	   		p =database.returndata1( this.getApplicationContext(),   ms );
	   	        suggestions = new String[p.getCount()];
	   	        if (p.getCount() > 0) {
	   	              if (p.moveToFirst()) {
	   	                  do {
	   	                        try
	   	                    {
	   	                    	suggestions[i] = p.getString(0);
	   	                    	i++;
	   	                    }catch (Exception e) {e.printStackTrace();}
	   	                  } while (p.moveToNext());	
	   	              } 
	   	                
	   	          }
	   	     p.close();
	   	     this.database.closedb();
	   	      
	   	   	}
			catch (SQLException mSQLException ) {
				
			
			}

    }

    
    @Override
 	public void onBackPressed() {
     	
    	// The two conditions exclude each other, so exactly one screen is started.
    	if (! typeofInfo.equals("U"))
    	{
     	 Intent i= new Intent( getApplicationContext()   ,   supplier_main.class );
 	     i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 	     i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 	     startActivity(i);
 	     this.finish();
    	}
 	     
    	if (typeofInfo.equals("U")  )
    	{
	    	 
	    	 Intent i= new Intent( getApplicationContext()   ,  supplier_list.class );
		     i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		     i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		     i.putExtra("xcustype", "0");
		     startActivity(i);
		     this.finish();
    	}
 	   }

	public static void showBalloon(supadd activity, AutoCompleteTextView textView, String message) {
		// Any balloon already showing is dismissed first, so only one is on screen at a time.
		if (activity.balloon != null && activity.balloon.isShowing()) {
			activity.balloon.dismiss();
		}
		// Closes itself after 3000 ms or on an outside touch, and is bound to the activity's
		// lifecycle.
		activity.balloon = new Balloon.Builder(activity)
				.setText(message)
				.setTextSize(14f)
				.setTextColor(Color.WHITE)
				.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.holo_red_dark))
				.setWidth(Integer.MIN_VALUE)
				.setHeight(Integer.MIN_VALUE)
				.setPadding(8)
				.setCornerRadius(6f)
				.setArrowSize(10)
				.setArrowOrientation(ArrowOrientation.TOP)
				.setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
				.setArrowPosition(0.5f)
				.setRtlSupports(true)
				.setFocusable(false)
				.setDismissWhenTouchOutside(true)
				.setAutoDismissDuration(3000L)
				.setBalloonAnimation(BalloonAnimation.FADE)
				.setLifecycleOwner(activity)
				.build();

		textView.requestFocus();
		textView.selectAll();
		// The balloon is built here, but displaying it is left to the DeferredUiAction2 posted to
		// run after the current UI work.
		textView.post(new DeferredUiAction2(activity, textView, 1));
	}

    @Override
	public void onCreate(Bundle savedInstanceState) 
	{
		 
    	super.onCreate(savedInstanceState);
          // The locale is set before setContentView so the layout's strings load in the app's
          // language.
          LocaleHelper.setLocale(this, MPOSStatic.syslang);
          setContentView(R.layout.activity_supadd);
		
         
        final TextView  stC = (TextView) this.findViewById(R.id.txtcusid);
        final AutoCompleteTextView  stN = (AutoCompleteTextView) this.findViewById(R.id.txtcusname);
        final EditText stA = (EditText) this.findViewById(R.id.txtcusaddress);
       final  EditText stPh = (EditText) this.findViewById(R.id.txtcusphone);
       final  EditText stNo = (EditText) this.findViewById(R.id.txtcusnotes);
       final  EditText taxNo = (EditText) this.findViewById(R.id.txtsuptaxno);
       final EditText brId = (EditText) this.findViewById(R.id.txtsupbrid);
       
       // Must run before the ArrayAdapter below is built, because that adapter is given the
       // suggestions array.
       finddata( "SELECT  suppliername FROM tbl_supplier_mst    order by suppliername" );
       
       ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,  android.R.layout.simple_dropdown_item_1line, suggestions);
       stN.setAdapter(adapter);
       
		try
    	{
       Intent intent = this.getIntent();
       typeofInfo = intent.getStringExtra("Cusinfo");
		try
		{
			// A null extra throws here, and the catch also falls back to "I".
			if (typeofInfo.length()<1)
			{
				typeofInfo="I";
			}
		}catch(Exception ex)
		{
			typeofInfo="I";
		}
   		Cursor p =null;
       
       if (typeofInfo.equals("U"))
       {
      	 stC.setText(intent.getStringExtra("CusID"));
        
       	  
       	try
 	   	{
 	   		// The id's quotes are doubled before it is placed in the SQL literal. Columns are read
 	   		// by position: 1 name, 2 address, 3 phone, 4 notes, 7 tax number and 8 branch id; if
 	   		// several rows match, the last one fills the form.
 	   		p =database.returndata1( this.getApplicationContext(),   "SELECT * from tbl_supplier_mst where supplierid='" + stC.getText().toString().replace("'", "''") + "'" );
 	        if (p.getCount() > 0) {
 	              if (p.moveToFirst()) {
 	                  do {
 	                    try
 	                    {
 	                   	stN.setText(p.getString(1));
 	                  	stA.setText(p.getString(2));
 	                  	stPh.setText(p.getString(3));
 	                  	stNo.setText(p.getString(4));
 	                  	taxNo.setText(p.getString(7));
 	                    brId.setText(p.getString(8));
 	                   

 	                    }catch (Exception e) {e.printStackTrace();}
 	                  } while (p.moveToNext());	
 	              }
 	                
 	          }
 	   p.close();
 	   database.closedb();
 	   p =null;
 	   
 	   
 	   	}catch (SQLException mSQLException ) 
           	  {
  			
           	  }
 	   catch (Exception mSQLException ) 
 	   {
			
	   }
 	  
       }
     }
	catch (Exception e) {}
       

       ImageButton sb = (ImageButton) findViewById(R.id.butsave);
       sb.setOnClickListener(new FormClickListener(this, stN, stC, stA, stPh, stNo, taxNo, brId));
       
       
       // Deleting Data
       
       
       ImageButton db = (ImageButton) findViewById(R.id.butdel);
       // The delete button is made visible only for edits, but its listener is attached in every
       // mode.
       if (typeofInfo.equals("U")) db.setVisibility(View.VISIBLE);
       	db.setOnClickListener(new SupplierDeleteClickListener(this, stC));
       
	}
	
	
}
