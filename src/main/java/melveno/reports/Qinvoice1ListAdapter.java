/*
 * Binds report rows to list items for the three report types, picking the row layout and the
 * fields shown from invoiceType. items is the live list shown and is the caller's own list, while
 * allItems is a copy taken at construction so that filter can rebuild items from the full set. For
 * invoice rows, getView also queries per-invoice sync and tax status and sets icon resources by
 * name. A SparseBooleanArray tracks selected positions for the activity's multi-choice mode. Three
 * static helpers read stored preferences and network state.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Qinvoice1ListAdapter extends BaseAdapter {
	/**
	 * Positions currently selected. Only true entries are kept, so size() is the selection count;
	 * removeSelection replaces it with an empty array.
	 */
	public SparseBooleanArray selectedItems;
	public final pdftools pdfTools = new pdftools();
	public final mpostools dbTools = new mpostools();
	public final LayoutInflater inflater;
	public final List<Qinvoice1ListData> items;
	public final ArrayList<Qinvoice1ListData> allItems;
    public final Context context;
    public final String invoiceType;
	public Qinvoice1ListAdapter(Context context, List<Qinvoice1ListData> items,String mtype) {
		this.context = context;
		this.invoiceType=mtype;
		this.items = items;
		this.inflater = LayoutInflater.from(LocalizedContextWrapper.wrap(context, MPOSStatic.syslang)); // bind specific language
      
        // Put array data to ArrayList
		allItems = new ArrayList<Qinvoice1ListData>();
		// Copy of the starting rows. filter may clear items, so this copy is the only full set.
		allItems.addAll(items);
	}
	
	/**
	 * Stored flag, or false when it was never saved.
	 */
	public static boolean getsulink(Context context) {
	    return context.getSharedPreferences("MPOS_PREFS", Context.MODE_PRIVATE).getBoolean("sulink", false);
	}
	
	/**
	 * Stored code, or "0" when it was never saved.
	 */
	public static String getsyscode(Context context) {
	    return context.getSharedPreferences("MPOS_PREFS", Context.MODE_PRIVATE).getString("sysccode", "0");
	}
	
	/**
	 * Returns true only for an active, connected network; a missing network or any error yields
	 * false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean isNetworkAvailable = false;

		try {
		    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		    // If connected should be true
		    isNetworkAvailable = networkInfo != null && networkInfo.isConnected();
		} catch (Exception e) {
		    e.printStackTrace();
		}

		return isNetworkAvailable;
	}
	
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Qinvoice1ListData getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		 // Row id is simply the position, so it changes after filtering.
		 return position;
	}



   public final void showMessage(String msg) {
       AlertDialog.Builder builder = new AlertDialog.Builder(context);
       builder.setMessage(msg);
       builder.setNeutralButton("OK", null);
       builder.create().show();
   }
	
   /**
    * Matching is a case-insensitive substring test under the default locale, and empty text
    * restores every row from allItems. For type "1" only the getcustname text is searched;
    * otherwise both getinvoiceid and getcustname are tested. A row that throws, for instance on a
    * null field, is skipped.
    */
   public void filter(String charText) {
       charText = charText.toLowerCase(Locale.getDefault());
       items.clear();
       if (charText.length() == 0) {
       	items.addAll(allItems);
       } else {
           for (Qinvoice1ListData wp : allItems) {
        	   try{
                   // Inner Conditions
                   if (invoiceType.equals("1")){

                     if (wp.getcustname().toLowerCase(Locale.getDefault()).contains(charText)) {
                    	 items.add(wp);
                     }
                   }else{// end Inner Conditions
                 if (wp.getinvoiceid().toLowerCase(Locale.getDefault()).contains(charText)) {
               	 items.add(wp);
                }else if (wp.getcustname().toLowerCase(Locale.getDefault()).contains(charText)) {
                	 items.add(wp);
                   }	  }  
                     }
        	 
            catch(Exception ex){	}
               
           			}
           
       			}
       // Redraws with the rebuilt items, which is also the caller's list.
       notifyDataSetChanged();
   			}
   
	@Override
	public View getView(int position, View view, ViewGroup parent) 
	{
		// Inflates only when no recycled view is given and caches the child lookups in a
		// ViewHolder tag; later binds reuse it.
		ViewHolder holder = null;
		if (view == null) 
 		{
			holder = new ViewHolder();
			final LayoutInflater inflater = this.inflater;
			
            // Type "0" uses the invoice layout with id and status buttons. "1" and "2" share the
            // second layout, where cid and imageButton stay unset.
            if(invoiceType.equals("0")){view = inflater.inflate(R.layout.qinvoice1listview_item, null);}
            if(invoiceType.equals("1")||invoiceType.equals("2")){ view = inflater.inflate(R.layout.qinvoice2listview_item, null); }
			
            if(invoiceType.equals("0")){holder.cid = (TextView) view.findViewById(R.id.invoiceid); }
			holder.cname = (TextView) view.findViewById(R.id.custname);
			holder.cadrs = (TextView) view.findViewById(R.id.invoicedate);
			holder.ctelno = (TextView) view.findViewById(R.id.invoicetime);
			holder.ccurcy = (TextView) view.findViewById(R.id.invoicetotal);
            if(invoiceType.equals("0")){ holder.imageButton = (ImageButton) view.findViewById(R.id.invstatus);}
             holder.imageButtonpc = (ImageButton) view.findViewById(R.id.invstatuspc);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
	       
		if(invoiceType.equals("0")){
		holder.cid.setText(items.get(position).getinvoiceid());
		String invTot="";
		invTot=""+items.get(position).getinvtot();
		holder.ccurcy.setText(MPOSStatic.NumberFormatx(""+invTot));	
		try{
			// Recycled views may carry icons from another invoice, so both status buttons are
			// reset and hidden before this row's state is applied.
			holder.imageButton.setImageResource(context.getResources().getIdentifier("inull", "raw", context.getPackageName()));
			holder.imageButton.setVisibility(View.GONE);
			holder.imageButtonpc.setVisibility(View.GONE);
	
		}catch(Exception e){}
			// When syncing to PC is on, the sync button shows chkp2 for status "N" and chkp for
			// "Y". Any other value, or no row, leaves the previous image.
			if(MPOSStatic.issynctopc){
			
			holder.imageButtonpc.setVisibility(View.VISIBLE);
			// One database lookup per bound row, keyed by the invoice number.
			String mylink=dbTools.returnvalue(context,
					"SELECT  trnsstatuspc  FROM tbl_invoiceExtra_mst where invoice_no="+items.get(position).getinvoiceid());
			try{
		    if(mylink.equals("N")){
		    	holder.imageButtonpc.setImageResource(context.getResources().getIdentifier("chkp2", "raw", context.getPackageName())); 
			}}catch(Exception ex){}
			try{
			    if(mylink.equals("Y")){
			    	holder.imageButtonpc.setImageResource(context.getResources().getIdentifier("chkp", "raw", context.getPackageName())); 
				}}catch(Exception ex){}
		
			}
			
		// Code "12" shows the tax-link icon: chk3 for "N", chkt for "Y".
		if(MPOSStatic.sysccode.trim().equals("12")){ holder.imageButton.setVisibility(View.VISIBLE);
				String mylink=dbTools.returnvalue(context,
					"SELECT  trnsstatus  FROM tbl_invoiceExtra_mst where invoice_no="+items.get(position).getinvoiceid());
		try{
	    if(mylink.equals("N")){
	    	holder.imageButton.setImageResource(context.getResources().getIdentifier("chk3", "raw", context.getPackageName())); 
		}}catch(Exception ex){}
		try{
		    if(mylink.equals("Y")){
		    	holder.imageButton.setImageResource(context.getResources().getIdentifier("chkt", "raw", context.getPackageName())); 
			}}catch(Exception ex){}
		}
		// Code "6" uses the same icons but checks "Y" invoices again. If the recorded error text
		// for this sales invoice contains NOT_REPORTED or NOT_CLEARED, chk3 replaces chkt.
		if(MPOSStatic.sysccode.trim().equals("6")){ holder.imageButton.setVisibility(View.VISIBLE);
			
			String mylink=dbTools.returnvalue(context,
				"SELECT  trnsstatus  FROM tbl_invoiceExtra_mst where invoice_no="+items.get(position).getinvoiceid());
	try{
    if(mylink.equals("N")){
    	holder.imageButton.setImageResource(context.getResources().getIdentifier("chk3", "raw", context.getPackageName())); 
	}}catch(Exception ex){}
	try{
	    if(mylink.equals("Y")){
	    	holder.imageButton.setImageResource(context.getResources().getIdentifier("chkt", "raw", context.getPackageName())); 
	    	
	    	String mylinksue=dbTools.returnvalue(context,
					"SELECT  suerror  FROM tbl_sutaxlinkqr_mst where invtype='S' and  invno="+items.get(position).getinvoiceid()+"");
	    				
	    	if (mylinksue.contains("NOT_REPORTED")) { 
	    		 holder.imageButton.setImageResource(context.getResources().getIdentifier("chk3", "raw", context.getPackageName())); 
	    		}
	    	if (mylinksue.contains("NOT_CLEARED")) {
	    		     holder.imageButton.setImageResource(context.getResources().getIdentifier("chk3", "raw", context.getPackageName())); 
		    		}
		}}catch(Exception ex){}
		}
		
		}
		holder.cname.setText(items.get(position).getcustname());
		holder.cadrs.setText(""+items.get(position).getinvoicedate());
		holder.ctelno.setText(""+items.get(position).getinvoicetime());
		// For type "1" the date field is rewritten through NumberFormatx as a number.
		if(invoiceType.equals("1")){
		String invTo=""+items.get(position).getinvoicedate();
		holder.cadrs.setText(MPOSStatic.NumberFormatx(""+invTo));
		}
		
		if(invoiceType.equals("0")){  
		// The last argument distinguishes which control was clicked: 0 for the whole row, 1 for
		// the status button, 2 for the sync button.
		holder.imageButton.setOnClickListener(new InvoiceItemClickListener(this, position, 1));
		holder.imageButtonpc.setOnClickListener(new InvoiceItemClickListener(this, position, 2));
		} 
		// A fresh listener is attached on every bind, so the captured position matches the row now
		// shown.
		view.setOnClickListener(new InvoiceItemClickListener(this, position, 0));
		return view;
	}

	/**
	 * Holds the looked-up child views of one row; cid and imageButton are filled only for type
	 * "0".
	 */
	public class ViewHolder {
		public TextView cid;
		public TextView cname;
        public TextView cadrs;
        public TextView ctelno;
        public TextView ccurcy;
		public ImageButton imageButton;
		public ImageButton imageButtonpc;
       
	
}

	public void removeSelection() {
	    // Replaces the set rather than clearing it.
	    selectedItems = new SparseBooleanArray();
	    notifyDataSetChanged();
	}
	 public int getSelectedCount() {
	    return selectedItems.size();
	}
	public void toggleSelection(int position) {
	    // A missing position reads as false, so the first toggle selects.
	    selectView(position, !selectedItems.get(position));
	}
	 public SparseBooleanArray getSelectedIds() {
	    return selectedItems;
	}
	public void selectView(int position, boolean value) {
	    // Deselecting deletes the key instead of storing false, keeping size() equal to the number
	    // of selected rows.
	    if (value)
	        selectedItems.put(position, value);
	    else
	        selectedItems.delete(position);
	    notifyDataSetChanged();
	}

	
}
