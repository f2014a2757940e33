/*
 * Builds a PDF on a background thread for the supplier screen reached through holder.target,
 * then opens it in a PDF viewer through a FileProvider content URI with read access granted. Mode
 * 0 builds the report type "pu" followed by custType. Any other mode builds "sinv1" and also
 * passes customerId as the last argument. Either branch dismisses the caller's progress dialog
 * when it ends, and failures are swallowed.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public final class PdfShareThread extends Thread {
	public final int mode;
	public final ConfirmClickListener holder;
	public final ProgressDialog progressDialog;

	public PdfShareThread(ConfirmClickListener holder, ProgressDialog progressDialog, int mode) {
		this.mode = mode;
		this.holder = holder;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		// holder.target must be a SupplierListClickListener, whose activity supplies the ids
		// and the context for both the PDF and the viewer.
		ConfirmClickListener parent = this.holder;
    	switch (this.mode) {
            case 0:
                try {
                    supplier_list activity = ((SupplierListClickListener) parent.target).activity;
        			File pdfFile = activity.pdfHelper.createPDF(activity.getApplicationContext(),
        					((SupplierListClickListener) parent.target).activity.customerId, "",
        					"pu" + ((SupplierListClickListener) parent.target).activity.custType, "");
        			Intent intent = new Intent("android.intent.action.VIEW");
        			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        			// getUriForFile throws for a file outside the provider's configured paths, and
        			// that exception ends up in the ignored catch.
        			Uri uri = FileProvider.getUriForFile(
        					((SupplierListClickListener) parent.target).activity.getApplicationContext(),
        					"com.example.pos.fileProvider", pdfFile);
        			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        			intent.setDataAndType(uri, "application/pdf");
                    ((SupplierListClickListener) parent.target).activity.startActivity(intent);
                } catch (Exception ignored) {
                }
                // Dismissal sits outside the try, so the dialog closes even when building or
                // opening the PDF failed.
                progressDialog.dismiss();
                break;
            default:
                try {
                    supplier_list activity = ((SupplierListClickListener) parent.target).activity;
        			File pdfFile = activity.pdfHelper.createPDF(activity.getApplicationContext(),
        					((SupplierListClickListener) parent.target).activity.customerId, "", "sinv1",
        					((SupplierListClickListener) parent.target).activity.customerId);
        			Intent intent = new Intent("android.intent.action.VIEW");
        			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        			Uri uri = FileProvider.getUriForFile(
        					((SupplierListClickListener) parent.target).activity.getApplicationContext(),
        					"com.example.pos.fileProvider", pdfFile);
        			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        			intent.setDataAndType(uri, "application/pdf");
                    ((SupplierListClickListener) parent.target).activity.startActivity(intent);
                } catch (Exception ignored) {
                }
                progressDialog.dismiss();
    	}
	}

}
