/*
 * Builds a PDF for a sale document on a background thread and hands it to a PDF viewer through a
 * content URI. Each path asks the SaleList's pdfTools for the file and wraps it with the app's
 * FileProvider authority. It then grants the viewer read access and starts the viewer from the
 * activity. Failures are swallowed, and the progress dialog passed in is dismissed in every case,
 * so it should be showing before the thread starts.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Thread that generates an invoice PDF and opens it in a PDF viewer.
 *
 * Mode 0: invptpdf() - routed by document type (invoice/quotation/purchase order), opened in a new task
 * Mode 1: pdfshow()  - purchase order with the given condition
 * Other:  invptpdfCurrentTask() - routed by document type, opened without a new task
 */
public final class InvoicePdfThread extends Thread {
    public final int mode;
    public final SaleList saleList;
    /**
     * A document number appended to the where clause in modes 0 and other; in mode 1 it is passed
     * as the whole condition.
     */
    public final String invoiceNo;
    public final ProgressDialog progressDialog;

    public InvoicePdfThread(SaleList context, String invoiceNo, ProgressDialog progressDialog, int mode) {
        super();
        this.mode = mode;
        this.saleList = context;
        this.invoiceNo = invoiceNo;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                invptpdf();
                break;
            case 1:
                pdfshow();
                break;
            default:
                invptpdfCurrentTask();
                break;
        }
    }

    private void invptpdf() {
        String no = invoiceNo;
        SaleList sl = saleList;
        File f;
        try {
            String sqlInv = "no";
            String where = "  tbl_invoice_mst.invoice_no=" + no;
            // The document type picks the table and the key. "3" gives the quote tables with
            // "quno", "6" the pay order tables with "pono", and anything else the invoice tables
            // with "no". For example, number 15 with type "6" gives "
            // tbl_payorder_mst.invoice_no=15".
            if (sl.invoiceType.equals("3")) {
                where = "  tbl_quoteinvoice_mst.invoice_no=" + no;
                sqlInv = "quno";
            }
            if (sl.invoiceType.equals("6")) {
                where = "  tbl_payorder_mst.invoice_no=" + no;
                sqlInv = "pono";
            }
            f = sl.pdfTools.createPDF(sl.getApplicationContext(), "", "", sqlInv, where);
            Intent ii = new Intent(Intent.ACTION_VIEW);
            // The flags end as CLEAR_TOP, NO_HISTORY, the read grant and NEW_TASK; the read grant
            // is what lets the viewer open the provider URI.
            ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri re = FileProvider.getUriForFile(sl.getApplicationContext(), "com.ayaapps.pos.fileProvider", f);
            ii.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            ii.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ii.setDataAndType(re, "application/pdf");
            ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sl.startActivity(ii);
        } catch (Exception ex) {
            // ignore
        }
        // Runs after the try, so the dialog closes even when building the PDF or starting the
        // viewer failed.
        progressDialog.dismiss();
    }

    private void pdfshow() {
        SaleList sl = saleList;
        try {
            File f = sl.pdfTools.createPDF(sl.getApplicationContext(), "", "", "pono", invoiceNo);
            Intent ii = new Intent(Intent.ACTION_VIEW);
            // setFlags replaces all flags, so this NEW_TASK is overwritten by the next line and
            // only comes back through addFlags below.
            ii.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri re = FileProvider.getUriForFile(sl.getApplicationContext(), "com.ayaapps.pos.fileProvider", f);
            ii.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            ii.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ii.setDataAndType(re, "application/pdf");
            ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sl.startActivity(ii);
        } catch (Exception e) {
            // ignore
        }
        progressDialog.dismiss();
    }

    private void invptpdfCurrentTask() {
        String no = invoiceNo;
        SaleList sl = saleList;
        try {
            String sqlInv = "no";
            String where = "  tbl_invoice_mst.invoice_no=" + no;
            // Same table and key choice as in invptpdf.
            if (sl.invoiceType.equals("3")) {
                where = "  tbl_quoteinvoice_mst.invoice_no=" + no;
                sqlInv = "quno";
            }
            if (sl.invoiceType.equals("6")) {
                where = "  tbl_payorder_mst.invoice_no=" + no;
                sqlInv = "pono";
            }
            File f = sl.pdfTools.createPDF(sl.getApplicationContext(), "", "", sqlInv, where);
            Intent ii = new Intent(Intent.ACTION_VIEW);
            // setFlags replaces all flags, so this NEW_TASK is discarded by the next line and
            // nothing adds it back; the viewer starts without a new task.
            ii.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri re = FileProvider.getUriForFile(sl.getApplicationContext(), "com.ayaapps.pos.fileProvider", f);
            ii.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            ii.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ii.setDataAndType(re, "application/pdf");
            sl.startActivity(ii);
        } catch (Exception ex) {
            // ignore
        }
        // Dismissed whether or not the PDF was produced.
        progressDialog.dismiss();
    }
}
