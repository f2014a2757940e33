/*
 * Builds a PDF for one invoice on a background thread and opens it in an external PDF viewer, then
 * dismisses the progress dialog it was given. The constructor stores the owner, the invoice
 * number, the dialog and a mode. run() casts the owner to the screen type that matches the mode
 * and passes a report key plus a selection value to that screen's pdfTools.createPDF. The
 * resulting file is exposed through a FileProvider content URI with read access granted to the
 * viewer. Failures while creating or launching the PDF are caught, so the dialog is still
 * dismissed after the attempt.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public final class ReprintTask extends Thread {

    /**
     * Selects the owner type: 0 expects a MultiActionClickListener3 whose activity is a SaleList,
     * 1 a RPurchasesList, 2 a RetSaleList, and any other value a SaleLists2. A mismatched owner
     * throws ClassCastException before the try block, and then the dialog is not dismissed.
     */
    public final int mode;
    public final Object owner;
    public final String invoiceNo;
    public final ProgressDialog progressDialog;

    public ReprintTask(Object view, String fileIdentifier, ProgressDialog progressDialog, int mode) {
        this.mode = mode;
        this.owner = view;
        this.invoiceNo = fileIdentifier;
        this.progressDialog = progressDialog;
    }

    /**
     * Wraps a value in single quotes and doubles every embedded quote so it stays one SQL string
     * literal; for example O'Neil becomes 'O''Neil'. A null value becomes 'null' through
     * String.valueOf.
     */
    private static String quoteLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }


    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // Mode 0 hands invoiceNo to createPDF unchanged under the "pono" key, while the
                // other modes wrap it in a WHERE fragment.
                MultiActionClickListener3 owner = (MultiActionClickListener3) this.owner;
                try {
                    File invoicePdf = ((SaleList) owner.activity).pdfTools.createPDF(
                            ((SaleList) owner.activity).getApplicationContext(), "", "", "pono", invoiceNo);
                    Intent share = new Intent(Intent.ACTION_VIEW);
                    share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    share.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The authority must match the app's declared FileProvider, otherwise
                    // getUriForFile throws and no viewer opens.
                    Uri uriPdf = FileProvider.getUriForFile(((SaleList) owner.activity).getApplicationContext(), "com.ayaapps.pos.fileProvider", invoicePdf);
                    share.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    // Gives the receiving viewer temporary read access to the content URI, which
                    // it could not open otherwise.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.setDataAndType(uriPdf, "application/pdf");
                    share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ((SaleList) owner.activity).startActivity(share);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Placed after the catch so the dialog closes whether or not the PDF opened.
                progressDialog.dismiss();
                try {
                    // For a logged-in user whose rights string has "1" at index 26 (the 27th
                    // character), the owner's alert dialog is closed as well. A shorter rights
                    // string or a non-dialog view throws, and that exception is ignored.
                    if (MPOSStatic.isuser) {
                        if (MPOSStatic.userrightsx.substring(26, 27).equals("1")) {
                            ((AlertDialog) owner.view).dismiss();
                        }
                    }
                } catch (Exception ex) {

                }
                break;

            }
             case 1: {

                RPurchasesList owner = (RPurchasesList) this.owner;
                {
                    try {
                        // Filters the purchase-return master table and groups by invoice_no so one
                        // invoice yields one row; for example, invoice 15 gives
                        // "tbl_returninvoicep_mst.invoice_no='15' group by invoice_no order by
                        // invoice_date".
                        String selectionArgs = "  tbl_returninvoicep_mst.invoice_no=" + quoteLiteral(invoiceNo) + " group by invoice_no order by invoice_date";
                        File invoicePdf = owner.pdfTools.createPDF(owner.getApplicationContext(), "", "", "pr", selectionArgs);
                        Intent share = new Intent(Intent.ACTION_VIEW);
                        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        share.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Uri uriPdf = FileProvider.getUriForFile(owner.getApplicationContext(), "com.ayaapps.pos.fileProvider", invoicePdf);
                        share.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share.setDataAndType(uriPdf, "application/pdf");
                        owner.startActivity(share);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    progressDialog.dismiss();

                }
                break;
            }
            case 2: {
                RetSaleList owner = (RetSaleList) this.owner;
                try {
                    // Same fragment shape on the sales-return master table, sent under the "sr"
                    // key.
                    String selectionArgs = "  tbl_returninvoice_mst.invoice_no=" + quoteLiteral(invoiceNo) + " group by invoice_no order by invoice_date";
                    File invoicePdf = owner.pdfTools.createPDF(owner.getApplicationContext(), "", "", "sr", selectionArgs);
                    Intent share = new Intent(Intent.ACTION_VIEW);
                    share.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri uriPdf = FileProvider.getUriForFile(owner.getApplicationContext(), "com.ayaapps.pos.fileProvider", invoicePdf);
                    share.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.setDataAndType(uriPdf, "application/pdf");
                    owner.startActivity(share);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                progressDialog.dismiss();
                break;
            }

            default: {
                SaleLists2 owner = (SaleLists2) this.owner;
                try {
                    // The default mode filters the sales invoice master table without grouping or
                    // ordering and uses the "no" key.
                    String selectionArgs = "  tbl_invoice_mst.invoice_no=" + quoteLiteral(invoiceNo);

                    File invoicePdf = owner.pdfTools.createPDF(owner.getApplicationContext(), "", "", "no", selectionArgs);
                    Intent share = new Intent(Intent.ACTION_VIEW);
                    share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    share.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri uriPdf = FileProvider.getUriForFile(owner.getApplicationContext(), "com.ayaapps.pos.fileProvider", invoicePdf);
                    share.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.setDataAndType(uriPdf, "application/pdf");
                    owner.startActivity(share);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                progressDialog.dismiss();
                break;
            }
        }
    }


}
