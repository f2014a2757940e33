/*
 * Background thread that builds a PDF report and opens it in an external viewer. Mode 0 runs the
 * invoice report and any other mode runs the stock report. Both read the search text, query type
 * and PDF helper from the Qinvoice1Listp activity behind host.target. They take the two title
 * strings from its TextViews, then hand the file to a viewer through a content URI. The progress
 * dialog is dismissed at the end whether or not the report succeeded.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;

import melveno.mis.melveno.ReportHolder2;

public final class PdfOpenTask extends Thread {

    public final ProgressDialog progressDialog;
    public final ReportHolder2 host;
    public final int mode;

    public PdfOpenTask(ReportHolder2 host, ProgressDialog progressDialog, int mode) {
        this.mode = mode;
        this.host = host;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                openInvoiceReport(host, progressDialog);
                break;
            default:
                openStockReport(host, progressDialog);
                break;
        }
    }

    public static void openInvoiceReport(final ReportHolder2 host,final ProgressDialog progressDialog  ) {
        try {
            String searchstr = "";
            // With search text present, the default filter is an exact invoice number; quotes are
            // doubled for SQL.
            if (((Qinvoice1Listp) ((MultiActionClickListener3) host.target).activity).searchEdit.getText().length() > 0){
                searchstr = " and tbl_purchases_mst.invoice_no='" + ((Qinvoice1Listp) ((MultiActionClickListener3) host.target).activity).searchEdit.getText().toString().replace("'", "''") + "'";
                // Text not starting with a Western or Arabic-Indic digit is treated as a supplier
                // name instead. For example, "125" filters invoice_no='125' while "Ali" filters
                // suppliername like '%Ali%'.
                if (((Qinvoice1Listp) ((MultiActionClickListener3) host.target).activity).searchEdit.getText().toString().trim().matches("(?s)[0123456789١٢٣٤٥٦٧٨٩٠].*")==false)
                    searchstr = " and tbl_supplier_mst.suppliername like '%"
                            +((Qinvoice1Listp) ((MultiActionClickListener3) host.target).activity).searchEdit.getText().toString().replace("'", "''")+"%'";
            }
            // For query type "1" a non-empty search always becomes a product-name filter and
            // replaces whichever filter was chosen above.
            if (((Qinvoice1Listp) ((MultiActionClickListener3) host.target).activity).queryType.equals("1") && ((Qinvoice1Listp) ((MultiActionClickListener3) host.target).activity).searchEdit.getText().length() > 0)
                searchstr = " and tbl_products_trn.product_name like '%"+((Qinvoice1Listp) ((MultiActionClickListener3) host.target).activity).searchEdit.getText().toString().replace("'", "''")+"%'";
            final File file = ((Qinvoice1Listp) ((MultiActionClickListener3) host.target).activity).pdfTools.createPDF(
                    ((Qinvoice1Listp) ((MultiActionClickListener3) host.target).activity).getApplicationContext(),((TextView) ((MultiActionClickListener3) host.target).target).getText().toString(),
                    ((TextView) ((MultiActionClickListener3) host.target).view).getText().toString(),((Qinvoice1Listp) ((MultiActionClickListener3) host.target).activity).queryType,searchstr);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The file is shared through a FileProvider content URI with a fixed authority, and
            // the read-permission flag below lets the viewer app open it.
            Uri uri = FileProvider.getUriForFile(((Qinvoice1Listp) ((MultiActionClickListener3) host.target).activity).getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/pdf");
            ((Qinvoice1Listp) ((MultiActionClickListener3) host.target).activity).startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the dialog closes after any Exception as well as after a successful
        // launch.
        progressDialog.dismiss();
    }


    public static void openStockReport(final ReportHolder2 host,final ProgressDialog progressDialog  ) {
        try {
            String searchstr = "";

            // The stock report filters only by product name, and its query type is the fixed
            // "rprobycus".
            if (((Qinvoice1Listp) ((MultiActionClickListener3) host.target).activity).searchEdit.getText().length()>0)
                searchstr = " and tbl_products_trn.product_name like '%"+((Qinvoice1Listp) ((MultiActionClickListener3) host.target).activity).searchEdit.getText().toString().replace("'", "''")+"%'";

            final File file = ((Qinvoice1Listp) ((MultiActionClickListener3) host.target).activity).pdfTools.createPDF(
                    ((Qinvoice1Listp) ((MultiActionClickListener3) host.target).activity).getApplicationContext(), ((TextView) ((MultiActionClickListener3) host.target).target).getText().toString(),
                    ((TextView) ((MultiActionClickListener3) host.target).view).getText().toString(), "rprobycus",searchstr);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uri = FileProvider.getUriForFile(((Qinvoice1Listp) ((MultiActionClickListener3) host.target).activity).getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/pdf");
            ((Qinvoice1Listp) ((MultiActionClickListener3) host.target).activity).startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog.dismiss();
    }
}
