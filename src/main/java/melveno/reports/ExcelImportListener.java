/*
 * Drives the progress UI of a spreadsheet import for the purchases list. onStart shows a blocking,
 * indeterminate progress dialog and stores it on holder.purchasesList. onError and onCompleted
 * both dismiss that same dialog, so onStart must run first. onError shows the exception message in
 * a long toast. onCompleted passes the fifteen parsed columns, column0 to column14, from the
 * ExcelToMPOS instance to updatefrommpo.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.widget.Toast;

public final class ExcelImportListener implements ExcelToMPOS.ImportListener {
	  public final PurchaseFileItemClickListener holder;
	  public final ExcelToMPOS excel;

	  public void onStart() {
	    holder.purchasesList.mProgressDialog = ProgressDialog.show(
	      holder.purchasesList,
	      "معالجة",
	      "جاري معالجة الملف ...يرجي الانتظار...",
	      true
	    );
	  }

	  public void onError(Exception exc) {
	    holder.purchasesList.mProgressDialog.dismiss();
	    Toast.makeText(
	      holder.purchasesList.getApplicationContext(),
	      "Error : " + exc.getMessage(),
	      Toast.LENGTH_LONG
	    ).show();
	  }

	  public void onCompleted(String arg) {
	    holder.purchasesList.mProgressDialog.dismiss();
	    holder.purchasesList.updatefrommpo(excel.column0,excel.column1,excel.column2,excel.column3,excel.column4,excel.column5,excel.column6,excel.column7,excel.column8,excel.column9,excel.column10,excel.column11,excel.column12,excel.column13,excel.column14);
	  }

	  public ExcelImportListener(PurchaseFileItemClickListener holder,ExcelToMPOS excel) {
	    this.holder = holder;
	    this.excel=excel;
	  }
}
