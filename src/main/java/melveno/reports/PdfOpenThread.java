/*
 * Builds a purchase-document PDF on a background thread, opens it in an external PDF viewer, and
 * then dismisses the caller's progress dialog. The PurchasesList supplies invoiceType, which picks
 * the master table and document type code handed to pdfTools.createPDF. It also supplies the
 * context for the FileProvider URI and for starting the viewer. Mode 0 and every other mode run
 * the same steps and differ only in the type code used when invoiceType is "3".
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public final class PdfOpenThread extends Thread{

	public final int mode;
	public final PurchasesList list;
	public final String invoiceNo;
	public final ProgressDialog progressDialog;

	public PdfOpenThread(PurchasesList list, String invoiceNo, ProgressDialog progressDialog, int mode) {
		this.mode=mode;
		this.list=list;
		this.invoiceNo=invoiceNo;
		this.progressDialog =progressDialog;

	}

	@Override
    public final void run() {
		// Both branches default to "pno" and use "esno" for invoiceType "6". For "3", mode 0 sends
		// "porderno" and any other mode sends "quno".
		switch (mode) {
			case 0:

				String invoiceNo1 =invoiceNo;
				try {

					File file;
					String stypem="pno";
					// The invoice number is appended as given, so the condition is
					// "tbl_purchases_mst.invoice_no=" followed by that text; invoice 15 gives
					// tbl_purchases_mst.invoice_no=15.
					String conditionm = "  tbl_purchases_mst.invoice_no="+invoiceNo1;
					if(list.invoiceType.equals("3")){
						conditionm="  tbl_purchasesorder_mst.invoice_no="+invoiceNo1;
						stypem="porderno";
					}
					// The "3" and "6" tests can't both match, so at most one override applies. For
					// example, invoiceType "6" with invoice 15 yields
					// tbl_purchasesexstore_mst.invoice_no=15 with type "esno".
					if(list.invoiceType.equals("6")){
						conditionm="  tbl_purchasesexstore_mst.invoice_no="+invoiceNo1;
						stypem="esno";
					}
					file=list.pdfTools.createPDF(list.getApplicationContext(),"","",stypem,conditionm);

					final Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The file is exposed as a content URI, and FLAG_GRANT_READ_URI_PERMISSION
					// lets the viewer app read it without direct file access.
					final Uri data = FileProvider.getUriForFile(list.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.setDataAndType(data, "application/pdf");
					list.startActivity(intent);
				} catch (Exception e) {
					PdfExportTask.showFailure(list, e);
				}

				// Dismissal sits after the try block, so the dialog closes whether the PDF opened
				// or an exception was caught.
				progressDialog.dismiss();
				return;
			default:

				String invoiceNo2 =invoiceNo;
				try {

					File file;
					String stypem="pno";
					String conditionm = "  tbl_purchases_mst.invoice_no="+invoiceNo2;
					if(list.invoiceType.equals("3")){
						conditionm="  tbl_purchasesorder_mst.invoice_no="+invoiceNo2;
						stypem="quno";
					}
					if(list.invoiceType.equals("6")){
						conditionm="  tbl_purchasesexstore_mst.invoice_no="+invoiceNo2;
						stypem="esno";
					}
					file=list.pdfTools.createPDF(list.getApplicationContext(),"","",stypem,conditionm);


					final Intent intent = new Intent(Intent.ACTION_VIEW);

					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


					final Uri data = FileProvider.getUriForFile(list.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);

					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

					intent.setDataAndType(data, "application/pdf");
					list.startActivity(intent);

				} catch (Exception ex) {
					PdfExportTask.showFailure(list, ex);
				}
				progressDialog.dismiss();
		}
	}
}
