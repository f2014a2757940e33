/*
 * Background thread that builds a customer PDF through the list screen reached via holder.target,
 * opens it in a PDF viewer and then dismisses the progress dialog. Mode 0 and all other modes
 * differ only in the arguments passed to createPDF.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import melveno.mis.melveno.ReportHolder2;

public final class ReportProgressThread2 extends Thread {
    public final int mode;
    public final ReportHolder2 holder;
    public final ProgressDialog progressDialog;

    public ReportProgressThread2(ReportHolder2 holder, ProgressDialog progressDialog, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        switch (mode) {

            case 0: {
                ReportHolder2 dest = holder;
                try {
                    // holder.target must be a CusListClickListener, or the cast throws inside the
                    // try and no viewer opens. Mode 0 names the file c plus the customer id, so id
                    // 42 gives c42.
                    File file2=((CusListClickListener)dest.target).listScreen.pdfTools.createPDF(((CusListClickListener)dest.target).listScreen.getApplicationContext(), ((CusListClickListener)dest.target).listScreen.customerId, "", "c" + ((CusListClickListener)dest.target).listScreen.customerId, "");

                    Intent intent12 = new Intent(Intent.ACTION_VIEW);
                    intent12.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The file is shared as a content URI from the FileProvider with this
                    // authority, which must match the provider the app declares.
                    Uri uri2= FileProvider.getUriForFile(((CusListClickListener)dest.target).listScreen.getApplicationContext(), "com.ayaapps.pos.fileProvider",file2);
                    intent12.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    // Grants the viewer read access to the content URI, without which it cannot
                    // open the file.
                    intent12.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent12.setDataAndType(uri2,"application/pdf");
                    ((CusListClickListener)dest.target).listScreen.startActivity(intent12);

                } catch (Exception e6) {
                }
                // Any exception above is caught and ignored, so the dialog is dismissed whether or
                // not the PDF opened.
                this.progressDialog.dismiss();
                return;
            }
            default:{
                ReportHolder2 dest2 = holder;
                try {
                    // Other modes pass cinv1 as the name and the customer id again as the last
                    // argument.
                    File file12 = ((CusListClickListener) dest2.target).listScreen.pdfTools.createPDF(((CusListClickListener) dest2.target).listScreen.getApplicationContext(), ((CusListClickListener) dest2.target).listScreen.customerId, "", "cinv1", ((CusListClickListener) dest2.target).listScreen.customerId);

                    Intent intent25 = new Intent(Intent.ACTION_VIEW);
                    intent25.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri uri2651 = FileProvider.getUriForFile(((CusListClickListener) dest2.target).listScreen.getApplicationContext(), "com.ayaapps.pos.fileProvider", file12);
                    intent25.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent25.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent25.setDataAndType(uri2651, "application/pdf");
                    ((CusListClickListener) dest2.target).listScreen.startActivity(intent25);

                } catch (Exception e66) {

                }
                this.progressDialog.dismiss();
                return;
            }
        }
    }
}
