/*
 * Handles the print button for one invoice according to MPOSStatic.sysptype. 'P' shows a
 * non-cancelable progress dialog and starts PdfExportThread3 with it and this listener. 'U' or 'B'
 * render the invoice to a bitmap and show it in a cancelable preview dialog.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

public final class ReportPrintClickListener implements View.OnClickListener {
    public final SaleList activity;
    public final String invoiceNo;

    public ReportPrintClickListener(SaleList activity, String invoiceNo) {
        this.activity = activity;
        this.invoiceNo = invoiceNo;
    }

    @Override
    public final void onClick(View view) {
        // Any failure while creating the progress dialog or starting the thread is silently
        // ignored.
        if (MPOSStatic.sysptype.equals("P")) {


            try {
                final ProgressDialog progressDialog = ProgressDialog.show(activity, "طباعة", "جاري طباعة التقرير ...يرجي الانتظار...", true);


                new PdfExportThread3(this, progressDialog, 17).start();
            } catch (Exception e) {

            }
        }
        if (MPOSStatic.sysptype.equals("U") || MPOSStatic.sysptype.equals("B")) {
            try {

                // Graphic receipt mode renders with 576 and the activity's receipt style;
                // otherwise buildInvoiceBitmap draws the invoice.
                Bitmap bm = activity.isGraphicReceipt ? activity.renderReceiptBitmap(invoiceNo, 576, activity.receiptStyle) : activity.buildInvoiceBitmap(invoiceNo + "");
                View li = activity.layoutInflater.inflate(R.layout.showinv, null);
                AlertDialog dialog = new AlertDialog.Builder(activity, R.style.my_dialog).setView(li).setCancelable(true).create();
                ImageView image = li.findViewById(R.id.imginv);
                image.setImageBitmap(bm);
                dialog.show();
            } catch (Exception e) {
                // Rendering or dialog errors are reported as a long toast showing the exception
                // message.
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }

        }
    }
}
