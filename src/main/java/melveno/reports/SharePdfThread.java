/*
 * Builds an invoice, quote or pay-order PDF on a background thread and hands it to another app as
 * a content URI. run picks the record table and report name from the sale list's cruEnabled flag and
 * invoiceType, then asks the list's pdfTools for the file. It moves the file to a fixed reports
 * folder under a name built from MPOSStatic.invptxt[0] and the invoice number. It then starts a
 * send intent, either aimed at a fixed package with the customer's number or wrapped in a chooser.
 * The caller's ProgressDialog is dismissed here once run ends, whether sharing worked or not.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public final class SharePdfThread extends Thread {

    /**
     * Read once in run; the three branches differ only in the target package and in whether the
     * customer's number is looked up.
     */
    public final int mode;
    /**
     * Gives access to the sale row (invoiceNo, customerId) and, through sale.saleList, to the
     * activity that supplies context, pdfTools, tools and the list flags.
     */
    public final SaleShareMenuListener holder;
    /**
     * Dismissed at the end of run on every branch, including after a swallowed exception.
     */
    public final ProgressDialog dialog;

    public SharePdfThread(SaleShareMenuListener l,ProgressDialog dialog, int mode) {
        this.mode=mode;
        this.holder = l;
        this.dialog=dialog;
    }

    // mode 0 sends the invoice PDF to WhatsApp, mode 1 to WhatsApp Business, any other mode opens the share chooser
    @Override
    public final void run() {

        try {


            if (mode == 0) {
                // Report name passed to createPDF. It starts as "no" and becomes "nocru" when the
                // list asks for the extra PDF, but the invoiceType checks below replace it.
                String nm = "no";
                if (holder.sale.saleList.cruEnabled) {
                    nm = "nocru";
                }
                // Where clause selecting the invoice row. invoiceType "3" switches to the quote table
                // and "6" to the pay-order table. For example, cruEnabled true with invoiceType "6"
                // ends with nm "pono" and the pay-order clause.
                String whr = "  tbl_invoice_mst.invoice_no=" + holder.sale.invoiceNo;

                if (holder.sale.saleList.invoiceType.equals("3")) {

                    whr = "  tbl_quoteinvoice_mst.invoice_no=" + holder.sale.invoiceNo;
                    nm = "quno";
                }
                if (holder.sale.saleList.invoiceType.equals("6")) {

                    whr = "  tbl_payorder_mst.invoice_no=" + holder.sale.invoiceNo;
                    nm = "pono";
                }
                // Only this first file is shared. The extra PDF, made next with extraParam when
                // cruEnabled is set, is created but its returned file is not used here.
                File filename = holder.sale.saleList.pdfTools.createPDF(holder.sale.saleList.getApplicationContext(), "", "", nm, whr);

                if (holder.sale.saleList.cruEnabled) {
                    holder.sale.saleList.pdfTools.createPDF(holder.sale.saleList.getApplicationContext(), "", "", nm, whr, holder.sale.saleList.extraParam);
                }


                String destchange = "/MicroPOS/MPOSReports/";
                String PDF_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + destchange;
                // From Android Q the app-specific external files directory replaces the shared
                // storage root, with the same relative folder appended.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    PDF_DIR = holder.sale.saleList.getApplicationContext().getExternalFilesDir(null) + destchange;

                }
                // The name is MPOSStatic.invptxt[0], a colon, then the invoice number parsed as a
                // double and truncated, so an invoiceNo of 125.0 ends in 125.pdf. A non-numeric
                // invoiceNo throws here and ends the share.
                File fn = new File(PDF_DIR + MPOSStatic.invptxt[0] + ":" + Long.valueOf(Double.valueOf(holder.sale.invoiceNo).longValue()) + ".pdf");

                // fn, not filename, is what gets handed to FileProvider, so the PDF must end up at
                // this path for the receiving app to read it.
                filename.renameTo(fn);
                // FileProvider turns the file into a content URI under the app's provider
                // authority, so the receiving app reads it without direct file access. A path
                // outside the provider's configured roots makes this throw.
                Uri uri = FileProvider.getUriForFile(holder.sale.saleList.getApplicationContext(), "com.ayaapps.pos.fileProvider", fn);
                // Looks up the stored mobile number for this sale's customerId through
                // tools.returnvalue.
                String customerMobile = holder.sale.saleList.tools.returnvalue(holder.sale.saleList.getApplicationContext(), "select customermobile from tbl_customers_mst where customerid=" + holder.sale.customerId);
                String mobile = "";
                // Strips plus signs and spaces so only the digits reach the jid; for example "+12
                // 345 678" becomes "12345678". A null lookup result throws on replace and mobile
                // stays an empty string.
                try {
                    mobile = customerMobile.replace("+", "");
                    mobile = mobile.replace(" ", "");

                } catch (Exception ignore) {
                }

                // An empty number only triggers a toast. The intent below is still built and
                // started with a jid that holds just the suffix.
                if (mobile == null || mobile.trim().isEmpty()) {
                    holder.sale.saleList.runOnUiThread(() -> Toast.makeText(holder.sale.saleList.getApplicationContext(),
                            "رقم هاتف العميل غير موجود", Toast.LENGTH_SHORT).show());
                }

                Intent whatappIntent = new Intent(Intent.ACTION_MAIN);
                whatappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // The jid extra carries the digits followed by the user domain suffix as the chat
                // address.
                whatappIntent.putExtra("jid", mobile + "@s.whatsapp.net");
                // This replaces the ACTION_MAIN given to the constructor, so the intent goes out
                // as ACTION_SEND.
                whatappIntent.setAction(Intent.ACTION_SEND);
                whatappIntent.setPackage("com.whatsapp");
                whatappIntent.setType("application/pdf");
                holder.sale.saleList.startActivity(whatappIntent);
                // deleteOnExit removes the file only when the VM exits, so the file stays in place
                // while the other app reads it.
                fn.deleteOnExit();
            } else if (mode == 1) {
                // Same steps as mode 0; only the package passed to setPackage differs.
                String nm = "no";
                if (holder.sale.saleList.cruEnabled) {
                    nm = "nocru";
                }
                String whr = "  tbl_invoice_mst.invoice_no=" + holder.sale.invoiceNo;

                if (holder.sale.saleList.invoiceType.equals("3")) {

                    whr = "  tbl_quoteinvoice_mst.invoice_no=" + holder.sale.invoiceNo;
                    nm = "quno";
                }
                if (holder.sale.saleList.invoiceType.equals("6")) {

                    whr = "  tbl_payorder_mst.invoice_no=" + holder.sale.invoiceNo;
                    nm = "pono";
                }
                File filename = holder.sale.saleList.pdfTools.createPDF(holder.sale.saleList.getApplicationContext(), "", "", nm, whr);

                if (holder.sale.saleList.cruEnabled) {
                    holder.sale.saleList.pdfTools.createPDF(holder.sale.saleList.getApplicationContext(), "", "", nm, whr, holder.sale.saleList.extraParam);
                }


                String destchange = "/MicroPOS/MPOSReports/";
                String PDF_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + destchange;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    PDF_DIR = holder.sale.saleList.getApplicationContext().getExternalFilesDir(null) + destchange;

                }
                File fn = new File(PDF_DIR + MPOSStatic.invptxt[0] + ":" + Long.valueOf(Double.valueOf(holder.sale.invoiceNo).longValue()) + ".pdf");

                filename.renameTo(fn);
                Uri uri = FileProvider.getUriForFile(holder.sale.saleList.getApplicationContext(), "com.ayaapps.pos.fileProvider", fn);
                String customerMobile = holder.sale.saleList.tools.returnvalue(holder.sale.saleList.getApplicationContext(), "select customermobile from tbl_customers_mst where customerid=" + holder.sale.customerId);
                String mobile = "";
                try {
                    mobile = customerMobile.replace("+", "");
                    mobile = mobile.replace(" ", "");

                } catch (Exception ignore) {
                }

                if (mobile == null || mobile.trim().isEmpty()) {
                    holder.sale.saleList.runOnUiThread(() -> Toast.makeText(holder.sale.saleList.getApplicationContext(),
                            "رقم هاتف العميل غير موجود", Toast.LENGTH_SHORT).show());
                }

                Intent whatappIntent = new Intent(Intent.ACTION_MAIN);
                whatappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                whatappIntent.putExtra("jid", mobile + "@s.whatsapp.net");
                whatappIntent.setAction(Intent.ACTION_SEND);
                whatappIntent.setPackage("com.whatsapp.w4b");
                whatappIntent.setType("application/pdf");
                holder.sale.saleList.startActivity(whatappIntent);
                fn.deleteOnExit();
            } else {
                // Same PDF preparation as the other modes but with no customer lookup. A plain
                // ACTION_SEND of the PDF is wrapped in a chooser so the user picks the app.
                String nm = "no";
                if (holder.sale.saleList.cruEnabled) {
                    nm = "nocru";
                }
                String whr = "  tbl_invoice_mst.invoice_no=" + holder.sale.invoiceNo;

                if (holder.sale.saleList.invoiceType.equals("3")) {

                    whr = "  tbl_quoteinvoice_mst.invoice_no=" + holder.sale.invoiceNo;
                    nm = "quno";
                }
                if (holder.sale.saleList.invoiceType.equals("6")) {

                    whr = "  tbl_payorder_mst.invoice_no=" + holder.sale.invoiceNo;
                    nm = "pono";
                }
                File filename = holder.sale.saleList.pdfTools.createPDF(holder.sale.saleList.getApplicationContext(), "", "", nm, whr);

                if (holder.sale.saleList.cruEnabled) {
                    holder.sale.saleList.pdfTools.createPDF(holder.sale.saleList.getApplicationContext(), "", "", nm, whr, holder.sale.saleList.extraParam);
                }


                String destchange = "/MicroPOS/MPOSReports/";
                String PDF_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + destchange;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    PDF_DIR = holder.sale.saleList.getApplicationContext().getExternalFilesDir(null) + destchange;

                }
                File fn = new File(PDF_DIR + MPOSStatic.invptxt[0] + ":" + Long.valueOf(Double.valueOf(holder.sale.invoiceNo).longValue()) + ".pdf");

                filename.renameTo(fn);
                Uri uri = FileProvider.getUriForFile(holder.sale.saleList.getApplicationContext(), "com.ayaapps.pos.fileProvider", fn);
                Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                intentShareFile.setType("application/pdf");
                intentShareFile.putExtra(Intent.EXTRA_STREAM, uri);
                fn.deleteOnExit();
                holder.sale.saleList.startActivity(Intent.createChooser(intentShareFile, "Share PDF file"));
            }
        } catch (Exception ignore) {
        }
        // Reached after every branch, because any Exception above is caught and ignored, so the
        // progress dialog is not left open after a failure.
        dialog.dismiss();
    }
}
