/*
 * Background job that renders a report PDF from the invoice list screen and opens it in a viewer.
 * It reaches the Qinvoice1List through the click handler's target chain and builds an SQL filter
 * from that screen's search box. It then passes the screen's date range, report type and filter to
 * `pdfTools.createPDF` and launches a view intent on a FileProvider URI for the resulting file.
 * Mode 0 reports on the screen's own `invoiceType`; every other mode uses the fixed "rprobycus"
 * type with only a product-name filter. The progress dialog is dismissed on both paths, even when
 * building the report throws.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import melveno.mis.melveno.ReportHolder2;

import java.io.File;

public final class PdfExportThread extends Thread {

    /**
     * 0 selects the invoice report; any other value selects the product report.
     */
    public final int mode;
    public final ReportHolder2 handler;
    public final ProgressDialog dialog;

    public PdfExportThread(ReportHolder2 handler, ProgressDialog dialog, int mode) {
        this.mode = mode;
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // A failed cast along the target chain is caught below like any other error.
                ReportHolder2 clickHandler = this.handler;
                try {
                    String filter = "";
                        if (((Qinvoice1List)((MultiActionClickListener4)clickHandler.target).target).searchBox.getText().toString().trim().length() > 0)
                        {

                        // With non-empty search text, invoices with status 'R' are still excluded
                        // and an exact invoice-number match is added.
                        filter = " and tbl_invoice_mst.invoice_status <> 'R'";
                        // Single quotes are doubled to keep the literal intact, so O'Neil becomes
                        // 'O''Neil'.
                        filter = filter + " and tbl_invoice_mst.invoice_no='" + ((Qinvoice1List)((MultiActionClickListener4)clickHandler.target).target).searchBox.getText().toString().replace("'", "''") + "'";
                        String searchText = ((Qinvoice1List)((MultiActionClickListener4)clickHandler.target).target).searchBox.getText().toString().trim().substring(0);
                        String arabicDigits = "\u0661\u0662\u0663\u0664\u0665\u0666\u0667\u0668\u0669\u0660";
                        // otherwise search by customer name
                        if (!searchText.matches("(?s)[0123456789" + arabicDigits + "].*")) filter = " and tbl_invoice_mst.invoice_status <> 'R' and tbl_customers_mst.customername like '%" + ((Qinvoice1List)((MultiActionClickListener4)clickHandler.target).target).searchBox.getText().toString().replace("'", "''") + '%' + "'" ;
                    }else

                        filter = " and tbl_invoice_mst.invoice_status <> 'R'";

                    // When `invoiceType` is "1" and the search box is non-empty, the product-name
                    // condition replaces the whole filter built above, including the status
                    // condition. The length check here is untrimmed, unlike the one above.
                    filter = (((Qinvoice1List)((MultiActionClickListener4)clickHandler.target).target).invoiceType.equals("1")) && (((Qinvoice1List)((MultiActionClickListener4)clickHandler.target).target).searchBox.getText().length() > 0) ? " and tbl_products_trn.product_name like '%" + ((Qinvoice1List)((MultiActionClickListener4)clickHandler.target).target).searchBox.getText().toString().replace("'", "''") + '%' + "'" : filter;
                    // The date bounds are passed as the raw text of the from/to views.
                    File pdfFile = ((Qinvoice1List)((MultiActionClickListener4)clickHandler.target).target).pdfTools.createPDF(((Qinvoice1List)((MultiActionClickListener4)clickHandler.target).target).getApplicationContext(), ((Qinvoice1List)((MultiActionClickListener4)clickHandler.target).target).fromDateView.getText().toString(), ((Qinvoice1List)((MultiActionClickListener4)clickHandler.target).target).toDateView.getText().toString(), ((Qinvoice1List)((MultiActionClickListener4)clickHandler.target).target).invoiceType, filter);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The file is shared through a content URI rather than a file path, and the
                    // intent is given the flags set around this call.
                    Uri uri = FileProvider.getUriForFile(((Qinvoice1List)((MultiActionClickListener4)clickHandler.target).target).getApplicationContext(), "com.ayaapps.pos.fileProvider", pdfFile);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, "application/pdf");
                    ((Qinvoice1List)((MultiActionClickListener4)clickHandler.target).target).startActivity(intent);
                } catch (Exception e) {
                    PdfExportTask.showFailure(this.dialog.getContext(), e);
                }


                // Runs after the try/catch, so the dialog closes whether or not the viewer
                // started.
                this.dialog.dismiss();
                break;
            default:
                clickHandler = this.handler;
                try {
                    String filter = "";
                    // An empty search box means no filter, so the report covers all products in
                    // the date range.
                    if (((Qinvoice1List)((MultiActionClickListener4)clickHandler.target).target).searchBox.getText().length() > 0)
                        filter = filter + " and tbl_products_trn.product_name like '%" + ((Qinvoice1List)((MultiActionClickListener4)clickHandler.target).target).searchBox.getText().toString().replace("'", "''") + '%' + "'";
                    File pdfFile = ((Qinvoice1List)((MultiActionClickListener4)clickHandler.target).target).pdfTools.createPDF(((Qinvoice1List)((MultiActionClickListener4)clickHandler.target).target).getApplicationContext(), ((Qinvoice1List)((MultiActionClickListener4)clickHandler.target).target).fromDateView.getText().toString(), ((Qinvoice1List)((MultiActionClickListener4)clickHandler.target).target).toDateView.getText().toString(), "rprobycus", filter);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri uri = FileProvider.getUriForFile(((Qinvoice1List)((MultiActionClickListener4)clickHandler.target).target).getApplicationContext(), "com.ayaapps.pos.fileProvider", pdfFile);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, "application/pdf");
                    ((Qinvoice1List)((MultiActionClickListener4)clickHandler.target).target).startActivity(intent);
                } catch (Exception e) {
                    PdfExportTask.showFailure(this.dialog.getContext(), e);
                }

        // Dismissal for the non-zero modes, likewise reached after any caught error.
        this.dialog.dismiss();
    }
}
}
