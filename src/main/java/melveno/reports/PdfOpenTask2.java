/*
 * Generates a PDF report on a worker thread, passes it to an outside viewer, then dismisses the
 * progress dialog it was given. The constructor records which caller started it. run switches on
 * kind and casts target to that caller's type. It then reaches through the caller to a context and
 * a PDF helper, builds the file, wraps it in a content URI and starts a VIEW intent. Every branch
 * dismisses the dialog after its try block, whether or not viewing succeeded.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

// Builds a PDF report in the background, opens it in a viewer and then closes the progress dialog.
public final class PdfOpenTask2 extends Thread {
    /**
     * Selects the branch in run, and so the type that target is cast to. Values 0 to 5 each expect
     * a specific listener type; any other value falls to the default branch, which expects a
     * ButtonClickHandler wrapping a supplier_main.
     */
    public final int kind;
    /**
     * The caller object that each branch reads invoice numbers, contexts and PDF helpers from; its
     * runtime type must match kind.
     */
    public final Object target;
    /**
     * run dismisses this dialog once per run, including after a failed PDF build or launch.
     */
    public final ProgressDialog dialog;

    public PdfOpenTask2(Object target, ProgressDialog dialog, int kind) {
        this.kind = kind;
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // The cast sits outside the try, so a target that doesn't match kind throws
                // ClassCastException out of run and the dialog stays open.
                SupplierDialogListener source = (SupplierDialogListener) this.target;
                try {
                    // Filter passed to createPDF; for invoiceNo 42 it reads "
                    // tbl_purchases_mst.invoice_no=42", which limits the report to that purchase
                    // invoice.
                    String whare = "  tbl_purchases_mst.invoice_no=" + source.invoiceNo;
                    File filePath = source.adapter.pdfHelper.createPDF(source.adapter.context, "", "", "pno", whare);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // FileProvider turns the file path into a content URI that another app can
                    // open; it throws IllegalArgumentException if the file lies outside the
                    // provider's configured paths, and the catch below absorbs that.
                    Uri pdfUri = FileProvider.getUriForFile(source.adapter.context, "com.ayaapps.pos.fileProvider", filePath);
                    // addFlags ORs onto whatever flags are already set, whereas setFlags replaces
                    // them.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The MIME type lets the system pick a PDF-capable app; startActivity throws
                    // ActivityNotFoundException if none is installed.
                    intent.setDataAndType(pdfUri, "application/pdf");
                    source.adapter.context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try, so the dialog closes on both success and caught failure.
                this.dialog.dismiss();
                break;
            }
            case 1: {
                // Same flow as kind 0, but the invoice number and adapter come from a
                // SupplierDialogClickListener.
                SupplierDialogClickListener source = (SupplierDialogClickListener) this.target;
                try {
                    String whare = "  tbl_purchases_mst.invoice_no=" + source.invoiceNo;
                    File filePath = source.adapter.pdfHelper.createPDF(source.adapter.context, "", "", "pno", whare);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri pdfUri = FileProvider.getUriForFile(source.adapter.context, "com.ayaapps.pos.fileProvider", filePath);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(pdfUri, "application/pdf");
                    source.adapter.context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.dialog.dismiss();
                break;
            }
            case 2: {
                ButtonClickHandler source = (ButtonClickHandler) this.target;
                try {
                    // Unlike kinds 0 and 1, this cast is inside the try, so a handler whose target
                    // isn't a supfix is caught and logged.
                    supfix supfixModule = (supfix) source.target;
                    // No filter is passed here, so the report is built from the "subfix" code and
                    // empty strings only.
                    File filePath = supfixModule.pdfTools.createPDF(supfixModule.getApplicationContext(), "", "", "subfix", "");
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri pdfUri = FileProvider.getUriForFile(((supfix) source.target).getApplicationContext(), "com.ayaapps.pos.fileProvider", filePath);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(pdfUri, "application/pdf");
                    ((supfix) source.target).startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.dialog.dismiss();
                break;
            }
            case 3: {
                ReceiptDialogListener source = (ReceiptDialogListener) this.target;
                try {
                    supplier_list supplierListModule = source.activity.activity;
                    // Here the second argument carries the list's customerId, and the report code
                    // is "pu" joined with custType; for example, custType 2 gives "pu2".
                    File filePath = supplierListModule.pdfHelper.createPDF(supplierListModule.getApplicationContext(), source.activity.activity.customerId, "",
                            "pu" + source.activity.activity.custType, "");
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri pdfUri = FileProvider.getUriForFile(source.activity.activity.getApplicationContext(), "com.ayaapps.pos.fileProvider", filePath);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(pdfUri, "application/pdf");
                    source.activity.activity.startActivity(intent);
                } catch (Exception e) {
                }
                // Any failure in this branch is dropped without logging, but the dialog is still
                // dismissed.
                this.dialog.dismiss();
                break;
            }
            case 4: {
                ReportClickListener3 source = (ReportClickListener3) this.target;
                try {
                    supplier_main supplierMainModule = source.activity;
                    File filePath = supplierMainModule.pdfTools.createPDF(supplierMainModule.getApplicationContext(), "", "", "s6", "");
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri pdfUri = FileProvider.getUriForFile(source.activity.getApplicationContext(), "com.ayaapps.pos.fileProvider", filePath);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(pdfUri, "application/pdf");
                    source.activity.startActivity(intent);
                } catch (Exception e) {
                    // A missing viewer and a failure while building the file or making the URI
                    // get their own messages.
                    PdfExportTask.showFailure(source.activity, e);
                }
                this.dialog.dismiss();
                break;
            }
            case 5: {
                SupplierReportClickListener source = (SupplierReportClickListener) this.target;
                try {
                    supplier_main supplierMainModule = source.activity;
                    // Same as kind 4, except the report code is "sbln1" and the listener type is
                    // SupplierReportClickListener.
                    File filePath = supplierMainModule.pdfTools.createPDF(supplierMainModule.getApplicationContext(), "", "", "sbln1", "");
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri pdfUri = FileProvider.getUriForFile(source.activity.getApplicationContext(), "com.ayaapps.pos.fileProvider", filePath);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(pdfUri, "application/pdf");
                    source.activity.startActivity(intent);
                } catch (Exception e) {
                    PdfExportTask.showFailure(source.activity, e);
                }
                this.dialog.dismiss();
                break;
            }
            default: {
                // Any kind outside 0 to 5 lands here. The handler is the same type as in kind 2,
                // but its target is cast to supplier_main instead of supfix, and that cast sits
                // inside the try.
                ButtonClickHandler source = (ButtonClickHandler) this.target;
                try {
                    supplier_main supplierMainModule = (supplier_main) source.target;
                    File filePath = supplierMainModule.pdfTools.createPDF(supplierMainModule.getApplicationContext(), "", "", "subfix", "");
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri pdfUri = FileProvider.getUriForFile(((supplier_main) source.target).getApplicationContext(), "com.ayaapps.pos.fileProvider", filePath);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(pdfUri, "application/pdf");
                    ((supplier_main) source.target).startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.dialog.dismiss();
                break;
            }
        }
    }
}
