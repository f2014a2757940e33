/*
 * Reacts to a click on a sale in one of two ways, depending on the list's share mode. Unless the
 * mode is "6", it shows a popup menu whose choices go to SaleShareMenuListener. In mode "6" it exports
 * the invoice's order lines joined with product details to an .mpo file and shares it. The export
 * folder and the share intent depend on whether the device runs API level 29 or later.
 */
package melveno.reports;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.PopupMenu;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Click listener that sends a sale from SaleList, either through a menu or as an exported MPO file.
 */
public final class SaleShareClickListener implements View.OnClickListener {

    public final SaleList saleList;
 
	public final String invoiceNo;
	public final String customerId;

    public SaleShareClickListener(
            SaleList saleList,
            String invoiceNo,
            String customerId
    ) {
        this.saleList = saleList;
        this.invoiceNo = invoiceNo;
        this.customerId = customerId;
    }

    @Override
    public void onClick(View v) {
    	
        // Both checks read the same value, so exactly one branch runs per click.
        if (!this.saleList.shareMode.equals("6")) {
            PopupMenu popup = new PopupMenu(this.saleList, v);
            popup.getMenuInflater().inflate(R.menu.menu_sendsms, popup.getMenu());
            popup.setOnMenuItemClickListener(new SaleShareMenuListener(this));
            popup.show();
        }
        
        if (this.saleList.shareMode.equals("6")) {
	           MPOSSQLiteToExcel sqlToExcel=  new  MPOSSQLiteToExcel();
	      
	           String Mpofolder="";
	           // From API 29 the app-specific external folder is used; older devices write under
	           // the shared storage root.
	           if (Build.VERSION.SDK_INT >= 29) {
	        	   Mpofolder = this.saleList.getApplicationContext().getExternalFilesDir(null)+"/MicroPOS/MPOSMPO/";
	           }else {
	        	   Mpofolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MicroPOS/MPOSMPO/";
	           }
	           
			// The invoice number is read as a double and truncated, so "15.0" names the file with
			// 15; non-numeric text throws NumberFormatException.
			String invoiceFileName = "إذن_صرف"+Long.valueOf( Double.valueOf(invoiceNo).longValue()   ).intValue()+".mpo";
			// The left join keeps order lines whose product row is absent, exporting null product
			// columns.
			sqlToExcel.SQLiteToExcelx(
					this.saleList.getApplicationContext(),
					DatabaseHelper.DB_NAME,
					Mpofolder,
					"SELECT tbl_payorder_mst.products_id,"+
			"tbl_payorder_mst.product_quantity,   "+
			"tbl_products_trn.product_name,       "+
			"tbl_products_trn.product_desc,       "+
			"tbl_products_trn.product_price,       "+
			"tbl_products_trn.grouping_id,       "+
			"tbl_products_trn.price_cost,       "+
			"tbl_products_trn.expire_date,       "+
			"tbl_products_trn.tax,       "+
			"tbl_products_trn.productunit,       "+
			"tbl_products_trn.productbcolor,       "+
			"tbl_products_trn.product_price2,       "+ 
			"tbl_products_trn.product_price3,       "+
			"tbl_products_trn.productsup_id,       "+
			"tbl_products_trn.productspack "+ 
			"FROM tbl_payorder_mst left join tbl_products_trn on "+
			"tbl_payorder_mst.products_id=tbl_products_trn.products_id "+
			"where tbl_payorder_mst.invoice_no="+invoiceNo,
					invoiceFileName);
			File newFile = new File(Mpofolder,invoiceFileName);
			// getUriForFile throws IllegalArgumentException if the folder is outside the
			// provider's configured paths.
			Uri contentUri = FileProvider.getUriForFile(this.saleList.getApplicationContext(), "com.example.pos.fileProvider", newFile);
			
					String ph = this.saleList.dbTools.returnvalue(this.saleList.getApplicationContext(), "select customermobile from tbl_customers_mst where customerid="  + DatabaseUtils.sqlEscapeString(String.valueOf(customerId)));

	                // Plus signs and spaces are stripped; a null lookup makes replace throw,
	                // leaving an empty number.
	                try {
	                    ph = ph.replace("+", "");
	                    ph = ph.replace(" ", "");
	                } catch (Exception e) {
	                	ph="";
	                }
	                // The API 29 share targets a fixed package and does not use the phone number.
	                if (Build.VERSION.SDK_INT >= 29) {
	                	this.saleList.startActivity(
	                			new ShareCompat.IntentBuilder(this.saleList)
						          .setText("Save MPO")
						          .setType("application/xls")
						          .setStream(contentUri)//the uri from file provider
						          .getIntent()
						          .setPackage("com.google.android.apps.docs")
						      );
	                	
	                }else {
	                	 // The action is replaced by ACTION_SEND; the number goes in the "jid"
	                	 // extra, and a failed start, such as an absent package, is ignored.
	                	 Intent viewIntent =new Intent("android.intent.action.MAIN");
	                     viewIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
	                     viewIntent.putExtra("jid", ph + "@s.whatsapp.net");
	                     viewIntent.setAction(Intent.ACTION_SEND);
	                     viewIntent.setPackage("com.whatsapp");
	                     viewIntent.setType("file/mpo");
	                     viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	                     try {
	                         this.saleList.startActivity(viewIntent);
	                     } catch (Exception e) {

	                     }
	                }
        }
       
    }

}
