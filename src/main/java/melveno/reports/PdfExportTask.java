/*
 * Builds one report PDF on a worker thread and opens it in an external viewer. The integer action
 * code fixed at construction picks the report. run() switches on that code, and each branch casts
 * the stored click listener to the concrete type that code expects. It then walks from the
 * listener to the report screen, reads the from and to date button labels, and calls that screen's
 * pdfTools.createPDF with a report code and either a filter string or an id appended to the code.
 * The returned File becomes a content URI through FileProvider and goes into an ACTION_VIEW intent
 * typed application/pdf. Each branch ends by dismissing the progress dialog it was given.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Runs as a Thread, so all of the work happens on the new thread once start() is called. The three
 * fields are set once in the constructor and only read afterwards.
 */
public final class PdfExportTask extends Thread {
    /**
     * The runtime type must match what the action needs. Actions 0 to 7, 12, 13 and 15 need a
     * ReportMenuClickListener; 8 needs PrintClickListener, 9 needs ReportClickListener7 and 10
     * needs PurchaseOrderClickListener. Actions 23 and 27 need DialogPositiveClickListener, 28 and
     * every unlisted code need MultiActionListener, and the rest need ClickDispatcher. A mismatch
     * throws ClassCastException at the first cast, which always sits before the try.
     */
    public final View.OnClickListener listener;
    /**
     * Dismissed at the end of each branch, after either the viewer launch or the toast; nothing
     * here shows it.
     */
    public final ProgressDialog dialog;
    /**
     * Selects the report and the listener type through the switch in run(); no other code reads
     * it.
     */
    public final int action;

    /**
     * Only stores the arguments; nothing is built or opened until start() runs run().
     */
    public PdfExportTask(View.OnClickListener listener, ProgressDialog dialog, int action) {
        this.action = action;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // Case labels are not in numeric order: 4 comes after 16, and 28, 27, 26 come in reverse.
        // Java matches by value, so the order has no effect. Any code without a label, such as a
        // negative value or 29 and above, falls to default.
        switch (this.action) {
            // The inline branches from here to case 10 share one shape: a fixed report code, an
            // empty filter, and the date range from the screen's buttons as the only inputs that
            // vary.
            case 0:
                // The listener must be a ReportMenuClickListener for this code. Any other type
                // throws ClassCastException before the try, so the catch and the dismiss below are
                // never reached.
                ReportMenuClickListener t1 = (ReportMenuClickListener) this.listener;
                try {
                    File file;
                    // createPDF gets the application context and both button labels exactly as
                    // displayed, with no date parsing here. It also gets the fixed code "v1" and
                    // an empty fifth argument, and returns the File to open.
                    file = t1.main.pdfTools.createPDF(t1.main.getApplicationContext(), t1.main.fromButton.getText().toString(), t1.main.toButton.getText().toString(), "v1", "");
                    // An ACTION_VIEW intent, paired with the PDF MIME type below, lets the system
                    // resolve any installed app that declares it can view PDFs.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    Uri uri;

                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // getUriForFile turns the private file path into a content URI under the fixed
                    // provider authority. It throws IllegalArgumentException when the file lies
                    // outside the paths configured for that authority, and that exception lands in
                    // the catch below.
                    uri = FileProvider.getUriForFile(t1.main.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
                    // addFlags ORs into the flags already on the intent. FLAG_ACTIVITY_NO_HISTORY
                    // keeps the viewer activity off the back stack once the user leaves it.
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    // The viewer needs this grant to open the content URI, because access to
                    // FileProvider URIs is handed out per intent through this flag.
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // Both values are set in one call because setData and setType each clear the
                    // other. Intent resolution matches the viewer on this URI and type together.
                    i.setDataAndType(uri, "application/pdf");
                    // startActivity throws ActivityNotFoundException when no installed app handles
                    // application/pdf, which is the case the toast text describes.
                    t1.main.startActivity(i);
                } catch (Exception e) {
                    showFailure(t1.main, e);
                }
                // Runs after both the success path and the catch, so the dialog is cleared whether
                // or not the viewer opened.
                dialog.dismiss();
                break;
            // Same steps as case 0, with report code "t2" in place of "v1".
            case 1:
                ReportMenuClickListener t2 = (ReportMenuClickListener) this.listener;
                try {
                    File file;
                    // Only the fourth argument differs from case 0. The codes are plain strings
                    // handed to createPDF and are not tied to the case number.
                    file = t2.main.pdfTools.createPDF(t2.main.getApplicationContext(), t2.main.fromButton.getText().toString(), t2.main.toButton.getText().toString(), "t2", "");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    Uri uri;
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    uri = FileProvider.getUriForFile(t2.main.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setDataAndType(uri, "application/pdf");
                    t2.main.startActivity(i);
                } catch (Exception e) {
                    showFailure(t2.main, e);
                }
                dialog.dismiss();
                break;
            // Same steps as case 0 with code "20". The code is passed as the string "20", not as a
            // number.
            case 2:
                ReportMenuClickListener t20 = (ReportMenuClickListener) this.listener;
                try {
                    File file;
                    file = t20.main.pdfTools.createPDF(t20.main.getApplicationContext(), t20.main.fromButton.getText().toString(), t20.main.toButton.getText().toString(), "20", "");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    Uri uri;
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    uri = FileProvider.getUriForFile(t20.main.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setDataAndType(uri, "application/pdf");
                    t20.main.startActivity(i);
                } catch (Exception e) {
                    showFailure(t20.main, e);
                }
                dialog.dismiss();
                break;
            // Same steps as case 0 with code "t3".
            case 3:
                ReportMenuClickListener t3 = (ReportMenuClickListener) this.listener;
                try {
                    File file;
                    file = t3.main.pdfTools.createPDF(t3.main.getApplicationContext(), t3.main.fromButton.getText().toString(), t3.main.toButton.getText().toString(), "t3", "");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    Uri uri;
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    uri = FileProvider.getUriForFile(t3.main.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setDataAndType(uri, "application/pdf");
                    t3.main.startActivity(i);
                } catch (Exception e) {
                    showFailure(t3.main, e);
                }
                dialog.dismiss();
                break;
            // Same steps as case 0 with code "c6". Case 5 uses "c6", which shows again that case
            // numbers and report codes do not line up.
            case 5:
                ReportMenuClickListener t5 = (ReportMenuClickListener) this.listener;
                try {
                    File file;
                    file = t5.main.pdfTools.createPDF(t5.main.getApplicationContext(), t5.main.fromButton.getText().toString(), t5.main.toButton.getText().toString(), "c6", "");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    Uri uri;
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    uri = FileProvider.getUriForFile(t5.main.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setDataAndType(uri, "application/pdf");
                    t5.main.startActivity(i);
                } catch (Exception e) {
                    showFailure(t5.main, e);
                }
                dialog.dismiss();
                break;
            // Same steps as case 0 with code "s6".
            case 6:
                ReportMenuClickListener t6 = (ReportMenuClickListener) this.listener;
                try {
                    File file;
                    file = t6.main.pdfTools.createPDF(t6.main.getApplicationContext(), t6.main.fromButton.getText().toString(), t6.main.toButton.getText().toString(), "s6", "");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    Uri uri;
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    uri = FileProvider.getUriForFile(t6.main.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setDataAndType(uri, "application/pdf");
                    t6.main.startActivity(i);
                } catch (Exception e) {
                    showFailure(t6.main, e);
                }
                dialog.dismiss();
                break;

            // Same steps as case 0 with code "sdel1".
            case 7:
                ReportMenuClickListener t7 = (ReportMenuClickListener) this.listener;
                try {
                    File file;
                    file = t7.main.pdfTools.createPDF(t7.main.getApplicationContext(), t7.main.fromButton.getText().toString(), t7.main.toButton.getText().toString(), "sdel1", "");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    Uri uri;
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    uri = FileProvider.getUriForFile(t7.main.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setDataAndType(uri, "application/pdf");
                    t7.main.startActivity(i);
                } catch (Exception e) {
                    showFailure(t7.main, e);
                }
                dialog.dismiss();
                break;

            // Reaches the screen through PrintClickListener's activity field instead of a main
            // field. Apart from that and the code "r1p", it matches case 0.
            case 8:
                // Needs a PrintClickListener; any other listener type throws here, before the
                // try.
                PrintClickListener t8 = (PrintClickListener) this.listener;
                try {
                    File file;
                    file = t8.activity.pdfTools.createPDF(t8.activity.getApplicationContext(), t8.activity.fromButton.getText().toString(), t8.activity.toButton.getText().toString(), "r1p", "");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    Uri uri;
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    uri = FileProvider.getUriForFile(t8.activity.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setDataAndType(uri, "application/pdf");
                    t8.activity.startActivity(i);
                } catch (Exception e) {
                    showFailure(t8.activity, e);
                }
                dialog.dismiss();
                break;
            // Reaches the screen through ReportClickListener7's activity field, with code "pdel1".
            case 9:
                ReportClickListener7 t9 = (ReportClickListener7) this.listener;
                try {
                    File file;
                    file = t9.activity.pdfTools.createPDF(t9.activity.getApplicationContext(), t9.activity.fromButton.getText().toString(), t9.activity.toButton.getText().toString(), "pdel1", "");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    Uri uri;
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    uri = FileProvider.getUriForFile(t9.activity.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setDataAndType(uri, "application/pdf");
                    t9.activity.startActivity(i);
                } catch (Exception e) {
                    showFailure(t9.activity, e);
                }
                dialog.dismiss();
                break;
            // Reaches the screen through PurchaseOrderClickListener's activity field, with
            // code "puo1".
            case 10:
                PurchaseOrderClickListener t10 = (PurchaseOrderClickListener) this.listener;
                try {
                    File file;
                    file = t10.activity.pdfTools.createPDF(t10.activity.getApplicationContext(), t10.activity.fromButton.getText().toString(), t10.activity.toButton.getText().toString(), "puo1", "");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    Uri uri;
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    uri = FileProvider.getUriForFile(t10.activity.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setDataAndType(uri, "application/pdf");
                    t10.activity.startActivity(i);
                } catch (Exception e) {
                    showFailure(t10.activity, e);
                }
                dialog.dismiss();
                break;
            // Delegates to a helper that appends the selected group id to the report code instead
            // of passing a filter.
            case 11:
                printGeneralSale();
                break;
            // Same steps as case 0 with code "credit1". This differs by one letter from the
            // "credits1" used by case 13, and the two are distinct codes to createPDF.
            case 12:
                ReportMenuClickListener t35 = (ReportMenuClickListener) this.listener;
                try {
                    File file;
                    file = t35.main.pdfTools.createPDF(t35.main.getApplicationContext(), t35.main.fromButton.getText().toString(), t35.main.toButton.getText().toString(), "credit1", "");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    Uri uri;
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Passes the activity itself rather than its application context as the
                    // Context. printCredits and print8a do the same.
                    uri = FileProvider.getUriForFile(t35.main, "com.ayaapps.pos.fileProvider", file);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setDataAndType(uri, "application/pdf");
                    t35.main.startActivity(i);
                } catch (Exception e) {
                    showFailure(t35.main, e);
                }
                dialog.dismiss();
                break;
            // Cases 13 to 28 below each delegate to a private helper that performs the same
            // build-and-open sequence and dismisses the dialog itself.
            case 13:
                printCredits();
                break;
            case 14:
                printGeneralReview();
                break;
            case 15:
                print8a();
                break;
            case 16:
                printCustomer();
                break;
            // Same steps as case 0 with code "tax1". It sits after 16 in the source but matches
            // like any other label.
            case 4:
                ReportMenuClickListener t36 = (ReportMenuClickListener) this.listener;
                try {
                    File file;
                    file = t36.main.pdfTools.createPDF(t36.main.getApplicationContext(), t36.main.fromButton.getText().toString(), t36.main.toButton.getText().toString(), "tax1", "");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    Uri uri;
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    uri = FileProvider.getUriForFile(t36.main.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setDataAndType(uri, "application/pdf");
                    t36.main.startActivity(i);
                } catch (Exception e) {
                    showFailure(t36.main, e);
                }
                dialog.dismiss();
                break;
            case 17:
                printRetailInvoice();
                break;
            // Cases 18 to 22 pass the selected customer or supplier id in the filter argument.
            // Cases 23 to 25, 27 and 28 append the id to the report code instead.
            case 18:
                printReceivableCalendar();
                break;
            case 19:
                printFbCustomer();
                break;
            case 20:
                printReceivableCalendarPaid();
                break;
            case 21:
                printReceivableAllSupplier();
                break;
            case 22:
                printReceivableAllSupplierPaid();
                break;
            case 23:
                printExpenseReport();
                break;
            case 24:
                printCustomerOpening();
                break;
            case 25:
                printSupplierStatement();
                break;
            // Cases 28, 27 and 26 appear in reverse order; switch matching does not depend on
            // label order.
            case 28:
                printSupplierOpening();
                break;
            case 27:
                printSupplierView();
                break;
            case 26:
                printPurchaseInvoice();
                break;
            // Every code without its own case ends up here, so an unexpected action value still
            // tries to open report "5" through a MultiActionListener.
            default:
                // Starts empty, so when the selection is "-1" or cannot be read, createPDF gets an
                // empty filter and the report runs over the date range alone.
                String filter = "";
                // This cast sits outside both tries. Any listener that is not a
                // MultiActionListener ends run() here without the dialog being dismissed.
                MultiActionListener t4 = (MultiActionListener) this.listener;
                try {
                    // Reads the customer id at index flagOne. For example, with customerIds
                    // {"-1","42"} and flagOne 1, the filter becomes " and
                    // tbl_customers_credit_mst.customerid=42". With flagOne 0, the "-1" entry
                    // leaves it empty. A null target, wrong payload type, null entry or
                    // out-of-range index lands in the catch, which also leaves it empty.
                    if (!((ReportClickListener2) ((DialogButtonsOnShowListener) t4.host).payload).main.customerIds[((ReportClickListener2) ((DialogButtonsOnShowListener) t4.host).payload).main.flagOne].equals("-1"))
                        filter = " and  tbl_customers_credit_mst.customerid=" + ((ReportClickListener2) ((DialogButtonsOnShowListener) t4.host).payload).main.customerIds[((ReportClickListener2) ((DialogButtonsOnShowListener) t4.host).payload).main.flagOne];
                } catch (Exception e) {
                    // no customer filter when the selection can't be read
                }
                // A separate try, so a failed filter lookup above still lets the report build
                // unfiltered. Only failures of the build and launch reach the toast.
                try {
                    File file;
                    // Passes code "5" together with the filter from above, so the same report code
                    // serves both the all-customers and the single-customer case.
                    file = ((ReportClickListener2) ((DialogButtonsOnShowListener) t4.host).payload).main.pdfTools.createPDF(((ReportClickListener2) ((DialogButtonsOnShowListener) t4.host).payload).main.getApplicationContext(), ((ReportClickListener2) ((DialogButtonsOnShowListener) t4.host).payload).main.fromButton.getText().toString(), ((ReportClickListener2) ((DialogButtonsOnShowListener) t4.host).payload).main.toButton.getText().toString(), "5", filter);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    Uri uri;
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    uri = FileProvider.getUriForFile(((ReportClickListener2) ((DialogButtonsOnShowListener) t4.host).payload).main.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setDataAndType(uri, "application/pdf");
                    ((ReportClickListener2) ((DialogButtonsOnShowListener) t4.host).payload).main.startActivity(i);
                } catch (Exception e) {
                    showFailure(((ReportClickListener2) ((DialogButtonsOnShowListener) t4.host).payload).main, e);
                }
                // Cleared on both paths, as in the other branches.
                dialog.dismiss();
                break;
        }
    }

    /**
     * Opens the "reccal" report PDF filtered by the selected customer.
     */
    private void printReceivableCalendar() {
        // The ClickDispatcher's target must be a DialogButtonsOnShowListener whose payload is an
        // ReportClickListener2. Only this outer cast is outside the try; the inner casts are inside
        // it.
        ClickDispatcher t18 = (ClickDispatcher) this.listener;
        try {
            File file;
            // The filter uses customerIds[flagOne] with no "-1" check, unlike the default branch.
            // For example, ids {"-1","17"} with flagOne 1 give " and customerid=17", and flagOne 0
            // gives " and customerid=-1". A null entry concatenates as "null". An index past the
            // array throws ArrayIndexOutOfBoundsException into the catch.
            file = ((ReportClickListener2) ((DialogButtonsOnShowListener) t18.target).payload).main.pdfTools.createPDF(((ReportClickListener2) ((DialogButtonsOnShowListener) t18.target).payload).main.getApplicationContext(), ((ReportClickListener2) ((DialogButtonsOnShowListener) t18.target).payload).main.fromButton.getText().toString(), ((ReportClickListener2) ((DialogButtonsOnShowListener) t18.target).payload).main.toButton.getText().toString(), "reccal", " and customerid=" + ((ReportClickListener2) ((DialogButtonsOnShowListener) t18.target).payload).main.customerIds[((ReportClickListener2) ((DialogButtonsOnShowListener) t18.target).payload).main.flagOne]);
            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            uri = FileProvider.getUriForFile(((ReportClickListener2) ((DialogButtonsOnShowListener) t18.target).payload).main.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(uri, "application/pdf");
            ((ReportClickListener2) ((DialogButtonsOnShowListener) t18.target).payload).main.startActivity(i);
        } catch (Exception e) {
            showFailure(((ReportClickListener2) ((DialogButtonsOnShowListener) t18.target).payload).main, e);
        }
        // Reached after success or after the toast, as in every branch.
        dialog.dismiss();
    }

    /**
     * Opens the "fbcus" report PDF filtered by the selected customer.
     */
    private void printFbCustomer() {
        // Same access path as printReceivableCalendar: ClickDispatcher, then DialogButtonsOnShowListener,
        // then ReportClickListener2.main.
        ClickDispatcher t19 = (ClickDispatcher) this.listener;
        try {
            File file;
            // This filter starts with two spaces and has no leading "and", unlike the reccal and
            // reccalp filters. createPDF receives it verbatim in that shape for the "fbcus" code.
            // With id "17" it is "  customerid=17".
            file = ((ReportClickListener2) ((DialogButtonsOnShowListener) t19.target).payload).main.pdfTools.createPDF(((ReportClickListener2) ((DialogButtonsOnShowListener) t19.target).payload).main.getApplicationContext(), ((ReportClickListener2) ((DialogButtonsOnShowListener) t19.target).payload).main.fromButton.getText().toString(), ((ReportClickListener2) ((DialogButtonsOnShowListener) t19.target).payload).main.toButton.getText().toString(), "fbcus", "  customerid=" + ((ReportClickListener2) ((DialogButtonsOnShowListener) t19.target).payload).main.customerIds[((ReportClickListener2) ((DialogButtonsOnShowListener) t19.target).payload).main.flagOne]);
            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            uri = FileProvider.getUriForFile(((ReportClickListener2) ((DialogButtonsOnShowListener) t19.target).payload).main.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(uri, "application/pdf");
            ((ReportClickListener2) ((DialogButtonsOnShowListener) t19.target).payload).main.startActivity(i);
        } catch (Exception e) {
            showFailure(((ReportClickListener2) ((DialogButtonsOnShowListener) t19.target).payload).main, e);
        }
        dialog.dismiss();
    }

    /**
     * Opens the "reccalp" report PDF filtered by the selected customer.
     */
    private void printReceivableCalendarPaid() {
        // Reaches the same screen as printReceivableCalendar and uses the same customer selection.
        ClickDispatcher t20 = (ClickDispatcher) this.listener;
        try {
            File file;
            // Builds the filter exactly as printReceivableCalendar does: " and customerid="
            // followed by customerIds[flagOne]. Only the code "reccalp" differs.
            file = ((ReportClickListener2) ((DialogButtonsOnShowListener) t20.target).payload).main.pdfTools.createPDF(((ReportClickListener2) ((DialogButtonsOnShowListener) t20.target).payload).main.getApplicationContext(), ((ReportClickListener2) ((DialogButtonsOnShowListener) t20.target).payload).main.fromButton.getText().toString(), ((ReportClickListener2) ((DialogButtonsOnShowListener) t20.target).payload).main.toButton.getText().toString(), "reccalp", " and customerid=" + ((ReportClickListener2) ((DialogButtonsOnShowListener) t20.target).payload).main.customerIds[((ReportClickListener2) ((DialogButtonsOnShowListener) t20.target).payload).main.flagOne]);
            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            uri = FileProvider.getUriForFile(((ReportClickListener2) ((DialogButtonsOnShowListener) t20.target).payload).main.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(uri, "application/pdf");
            ((ReportClickListener2) ((DialogButtonsOnShowListener) t20.target).payload).main.startActivity(i);
        } catch (Exception e) {
            showFailure(((ReportClickListener2) ((DialogButtonsOnShowListener) t20.target).payload).main, e);
        }
        dialog.dismiss();
    }

    /**
     * Opens the "recsall" report PDF filtered by the selected supplier.
     */
    private void printReceivableAllSupplier() {
        // Takes the same path to ReportClickListener2.main, but reads the supplier selection rather
        // than the customer one.
        ClickDispatcher t21 = (ClickDispatcher) this.listener;
        try {
            File file;
            // Uses supplierIds indexed by flagTwo, which is separate from the customerIds and
            // flagOne pair. For example, supplierIds {"-1","8"} with flagTwo 1 gives " and
            // supplierid=8". No "-1" check is made here.
            file = ((ReportClickListener2) ((DialogButtonsOnShowListener) t21.target).payload).main.pdfTools.createPDF(((ReportClickListener2) ((DialogButtonsOnShowListener) t21.target).payload).main.getApplicationContext(), ((ReportClickListener2) ((DialogButtonsOnShowListener) t21.target).payload).main.fromButton.getText().toString(), ((ReportClickListener2) ((DialogButtonsOnShowListener) t21.target).payload).main.toButton.getText().toString(), "recsall", " and supplierid=" + ((ReportClickListener2) ((DialogButtonsOnShowListener) t21.target).payload).main.supplierIds[((ReportClickListener2) ((DialogButtonsOnShowListener) t21.target).payload).main.flagTwo]);
            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            uri = FileProvider.getUriForFile(((ReportClickListener2) ((DialogButtonsOnShowListener) t21.target).payload).main.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(uri, "application/pdf");
            ((ReportClickListener2) ((DialogButtonsOnShowListener) t21.target).payload).main.startActivity(i);
        } catch (Exception e) {
            showFailure(((ReportClickListener2) ((DialogButtonsOnShowListener) t21.target).payload).main, e);
        }
        dialog.dismiss();
    }

    /**
     * Opens the "recsallp" report PDF filtered by the selected supplier.
     */
    private void printReceivableAllSupplierPaid() {
        // Same access path and supplier selection as printReceivableAllSupplier.
        ClickDispatcher t22 = (ClickDispatcher) this.listener;
        try {
            File file;
            // Same supplier filter as printReceivableAllSupplier, under code "recsallp".
            file = ((ReportClickListener2) ((DialogButtonsOnShowListener) t22.target).payload).main.pdfTools.createPDF(((ReportClickListener2) ((DialogButtonsOnShowListener) t22.target).payload).main.getApplicationContext(), ((ReportClickListener2) ((DialogButtonsOnShowListener) t22.target).payload).main.fromButton.getText().toString(), ((ReportClickListener2) ((DialogButtonsOnShowListener) t22.target).payload).main.toButton.getText().toString(), "recsallp", " and supplierid=" + ((ReportClickListener2) ((DialogButtonsOnShowListener) t22.target).payload).main.supplierIds[((ReportClickListener2) ((DialogButtonsOnShowListener) t22.target).payload).main.flagTwo]);
            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            uri = FileProvider.getUriForFile(((ReportClickListener2) ((DialogButtonsOnShowListener) t22.target).payload).main.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(uri, "application/pdf");
            ((ReportClickListener2) ((DialogButtonsOnShowListener) t22.target).payload).main.startActivity(i);
        } catch (Exception e) {
            showFailure(((ReportClickListener2) ((DialogButtonsOnShowListener) t22.target).payload).main, e);
        }
        dialog.dismiss();
    }

    /**
     * Opens the "exprpt" report PDF for the selected customer.
     */
    private void printExpenseReport() {
        // Expects a DialogPositiveClickListener whose target holds a ReportFilterClickListener. Its
        // activity field is cast to QueryReportsMain to reach pdfTools, the buttons and the
        // selections.
        DialogPositiveClickListener t23 = (DialogPositiveClickListener) this.listener;
        try {
            File file;
            // The customer id is appended to the report code, and the filter stays empty. For
            // example, customerIds[flagOne] = "17" gives code "exprpt17". A "-1" selection gives
            // "exprpt-1", since no check is made.
            file = ((QueryReportsMain) ((ReportFilterClickListener) ((DialogButtonsOnShowListener) t23.target).payload).activity).pdfTools.createPDF(((QueryReportsMain) ((ReportFilterClickListener) ((DialogButtonsOnShowListener) t23.target).payload).activity).getApplicationContext(), ((QueryReportsMain) ((ReportFilterClickListener) ((DialogButtonsOnShowListener) t23.target).payload).activity).fromButton.getText().toString(), ((QueryReportsMain) ((ReportFilterClickListener) ((DialogButtonsOnShowListener) t23.target).payload).activity).toButton.getText().toString(), "exprpt" + ((QueryReportsMain) ((ReportFilterClickListener) ((DialogButtonsOnShowListener) t23.target).payload).activity).customerIds[((QueryReportsMain) ((ReportFilterClickListener) ((DialogButtonsOnShowListener) t23.target).payload).activity).flagOne], "");
            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            uri = FileProvider.getUriForFile(((QueryReportsMain) ((ReportFilterClickListener) ((DialogButtonsOnShowListener) t23.target).payload).activity).getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(uri, "application/pdf");
            ((QueryReportsMain) ((ReportFilterClickListener) ((DialogButtonsOnShowListener) t23.target).payload).activity).startActivity(i);
        } catch (Exception e) {
            // The cast is repeated inside the catch to get the Context the toast needs.
            showFailure((QueryReportsMain) ((ReportFilterClickListener) ((DialogButtonsOnShowListener) t23.target).payload).activity, e);
        }
        dialog.dismiss();
    }

    /**
     * Opens the "copen" report PDF for the selected customer.
     */
    private void printCustomerOpening() {
        // Same ClickDispatcher and ReportClickListener2 path as the receivable reports.
        ClickDispatcher t24 = (ClickDispatcher) this.listener;
        try {
            File file;
            // Appends the customer id to the code with an empty filter. For example, id "17" gives
            // "copen17".
            file = ((ReportClickListener2) ((DialogButtonsOnShowListener) t24.target).payload).main.pdfTools.createPDF(((ReportClickListener2) ((DialogButtonsOnShowListener) t24.target).payload).main.getApplicationContext(), ((ReportClickListener2) ((DialogButtonsOnShowListener) t24.target).payload).main.fromButton.getText().toString(), ((ReportClickListener2) ((DialogButtonsOnShowListener) t24.target).payload).main.toButton.getText().toString(), "copen" + ((ReportClickListener2) ((DialogButtonsOnShowListener) t24.target).payload).main.customerIds[((ReportClickListener2) ((DialogButtonsOnShowListener) t24.target).payload).main.flagOne], "");
            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            uri = FileProvider.getUriForFile(((ReportClickListener2) ((DialogButtonsOnShowListener) t24.target).payload).main.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(uri, "application/pdf");
            ((ReportClickListener2) ((DialogButtonsOnShowListener) t24.target).payload).main.startActivity(i);
        } catch (Exception e) {
            showFailure(((ReportClickListener2) ((DialogButtonsOnShowListener) t24.target).payload).main, e);
        }
        dialog.dismiss();
    }

    /**
     * Opens the "sup" report PDF for the selected supplier.
     */
    private void printSupplierStatement() {
        // The payload here is a QueryReportsClickListener, and the screen is read from its activity
        // field rather than from main.
        ClickDispatcher t25 = (ClickDispatcher) this.listener;
        try {
            File file;
            // Appends supplierIds[flagTwo] to "sup" with an empty filter. For example, id "8"
            // gives "sup8".
            file = ((QueryReportsClickListener) ((DialogButtonsOnShowListener) t25.target).payload).activity.pdfTools.createPDF(((QueryReportsClickListener) ((DialogButtonsOnShowListener) t25.target).payload).activity.getApplicationContext(), ((QueryReportsClickListener) ((DialogButtonsOnShowListener) t25.target).payload).activity.fromButton.getText().toString(), ((QueryReportsClickListener) ((DialogButtonsOnShowListener) t25.target).payload).activity.toButton.getText().toString(), "sup" + ((QueryReportsClickListener) ((DialogButtonsOnShowListener) t25.target).payload).activity.supplierIds[((QueryReportsClickListener) ((DialogButtonsOnShowListener) t25.target).payload).activity.flagTwo], "");
            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            uri = FileProvider.getUriForFile(((QueryReportsClickListener) ((DialogButtonsOnShowListener) t25.target).payload).activity.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(uri, "application/pdf");
            ((QueryReportsClickListener) ((DialogButtonsOnShowListener) t25.target).payload).activity.startActivity(i);
        } catch (Exception e) {
            showFailure(((QueryReportsClickListener) ((DialogButtonsOnShowListener) t25.target).payload).activity, e);
        }
        dialog.dismiss();
    }

    /**
     * Opens the "pinvt" report PDF, filtered by the selected supplier unless it is "-1".
     */
    private void printPurchaseInvoice() {
        // Starts empty, so a "-1" selection or an unreadable one produces a purchase report with
        // no supplier filter.
        String filter = "";
        // Cast before both tries, so a listener of another type leaves run() without a dismiss.
        ClickDispatcher t26 = (ClickDispatcher) this.listener;
        try {
            // For example, supplierIds {"-1","8"} with flagTwo 1 gives "
            // tbl_purchases_mst.supplierid=8", with four leading spaces and no "and". flagTwo 0
            // leaves the filter empty. Any exception during the lookup keeps it empty.
            if (!((ReportClickListener2) ((DialogButtonsOnShowListener) t26.target).payload).main.supplierIds[((ReportClickListener2) ((DialogButtonsOnShowListener) t26.target).payload).main.flagTwo].equals("-1"))
                filter = "    tbl_purchases_mst.supplierid=" + ((ReportClickListener2) ((DialogButtonsOnShowListener) t26.target).payload).main.supplierIds[((ReportClickListener2) ((DialogButtonsOnShowListener) t26.target).payload).main.flagTwo];
        } catch (Exception e) {
            // no supplier filter when the selection can't be read
        }
        try {
            File file;
            // Passes the fixed code "pinvt" together with the filter computed above.
            file = ((ReportClickListener2) ((DialogButtonsOnShowListener) t26.target).payload).main.pdfTools.createPDF(((ReportClickListener2) ((DialogButtonsOnShowListener) t26.target).payload).main.getApplicationContext(), ((ReportClickListener2) ((DialogButtonsOnShowListener) t26.target).payload).main.fromButton.getText().toString(), ((ReportClickListener2) ((DialogButtonsOnShowListener) t26.target).payload).main.toButton.getText().toString(), "pinvt", filter);
            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            uri = FileProvider.getUriForFile(((ReportClickListener2) ((DialogButtonsOnShowListener) t26.target).payload).main.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(uri, "application/pdf");
            ((ReportClickListener2) ((DialogButtonsOnShowListener) t26.target).payload).main.startActivity(i);
        } catch (Exception e) {
            showFailure(((ReportClickListener2) ((DialogButtonsOnShowListener) t26.target).payload).main, e);
        }
        dialog.dismiss();
    }

    /**
     * Opens the "views" report PDF for the selected supplier.
     */
    private void printSupplierView() {
        // Expects a DialogPositiveClickListener whose target holds an ActionClickListener. Its
        // host field is cast to QueryReportsMain.
        DialogPositiveClickListener t27 = (DialogPositiveClickListener) this.listener;
        try {
            File file;
            // Appends supplierIds[flagTwo] to "views" with an empty filter. For example, id "8"
            // gives "views8".
            file = ((QueryReportsMain) ((ActionClickListener) ((DialogButtonsOnShowListener) t27.target).payload).host).pdfTools.createPDF(((QueryReportsMain) ((ActionClickListener) ((DialogButtonsOnShowListener) t27.target).payload).host).getApplicationContext(), ((QueryReportsMain) ((ActionClickListener) ((DialogButtonsOnShowListener) t27.target).payload).host).fromButton.getText().toString(), ((QueryReportsMain) ((ActionClickListener) ((DialogButtonsOnShowListener) t27.target).payload).host).toButton.getText().toString(), "views" + ((QueryReportsMain) ((ActionClickListener) ((DialogButtonsOnShowListener) t27.target).payload).host).supplierIds[((QueryReportsMain) ((ActionClickListener) ((DialogButtonsOnShowListener) t27.target).payload).host).flagTwo], "");
            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            uri = FileProvider.getUriForFile(((QueryReportsMain) ((ActionClickListener) ((DialogButtonsOnShowListener) t27.target).payload).host).getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(uri, "application/pdf");
            ((QueryReportsMain) ((ActionClickListener) ((DialogButtonsOnShowListener) t27.target).payload).host).startActivity(i);
        } catch (Exception e) {
            showFailure((QueryReportsMain) ((ActionClickListener) ((DialogButtonsOnShowListener) t27.target).payload).host, e);
        }
        dialog.dismiss();
    }

    /**
     * Opens the "sopen" report PDF for the selected supplier.
     */
    private void printSupplierOpening() {
        // Expects a MultiActionListener, the same type the default branch uses, with an
        // ReportClickListener2 payload.
        MultiActionListener t28 = (MultiActionListener) this.listener;
        try {
            File file;
            // Appends the supplier id to "sopen". For example, id "8" gives "sopen8".
            file = ((ReportClickListener2) ((DialogButtonsOnShowListener) t28.host).payload).main.pdfTools.createPDF(((ReportClickListener2) ((DialogButtonsOnShowListener) t28.host).payload).main.getApplicationContext(), ((ReportClickListener2) ((DialogButtonsOnShowListener) t28.host).payload).main.fromButton.getText().toString(), ((ReportClickListener2) ((DialogButtonsOnShowListener) t28.host).payload).main.toButton.getText().toString(), "sopen" + ((ReportClickListener2) ((DialogButtonsOnShowListener) t28.host).payload).main.supplierIds[((ReportClickListener2) ((DialogButtonsOnShowListener) t28.host).payload).main.flagTwo], "");
            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            uri = FileProvider.getUriForFile(((ReportClickListener2) ((DialogButtonsOnShowListener) t28.host).payload).main.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(uri, "application/pdf");
            ((ReportClickListener2) ((DialogButtonsOnShowListener) t28.host).payload).main.startActivity(i);
        } catch (Exception e) {
            showFailure(((ReportClickListener2) ((DialogButtonsOnShowListener) t28.host).payload).main, e);
        }
        dialog.dismiss();
    }

    /**
     * Opens the "gsale" report PDF for the selected group.
     */
    private void printGeneralSale() {
        // The payload is a QueryReportsMenuListener. The screen is reached one level deeper,
        // through owner.main.
        ClickDispatcher t11 = (ClickDispatcher) this.listener;
        try {
            File file;
            // Appends groupIds[flagFive] to "gsale" with an empty filter. For example, groupIds
            // {"1","3"} with flagFive 1 gives "gsale3". flagFive is a third selection index,
            // separate from flagOne and flagTwo.
            file = ((QueryReportsMenuListener) ((DialogButtonsOnShowListener) t11.target).payload).owner.main.pdfTools.createPDF(((QueryReportsMenuListener) ((DialogButtonsOnShowListener) t11.target).payload).owner.main.getApplicationContext(), ((QueryReportsMenuListener) ((DialogButtonsOnShowListener) t11.target).payload).owner.main.fromButton.getText().toString(), ((QueryReportsMenuListener) ((DialogButtonsOnShowListener) t11.target).payload).owner.main.toButton.getText().toString(), "gsale" + ((QueryReportsMenuListener) ((DialogButtonsOnShowListener) t11.target).payload).owner.main.groupIds[((QueryReportsMenuListener) ((DialogButtonsOnShowListener) t11.target).payload).owner.main.flagFive], "");
            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            uri = FileProvider.getUriForFile(((QueryReportsMenuListener) ((DialogButtonsOnShowListener) t11.target).payload).owner.main.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(uri, "application/pdf");
            ((QueryReportsMenuListener) ((DialogButtonsOnShowListener) t11.target).payload).owner.main.startActivity(i);
        } catch (Exception e) {
            showFailure(((QueryReportsMenuListener) ((DialogButtonsOnShowListener) t11.target).payload).owner.main, e);
        }
        dialog.dismiss();
    }

    /**
     * Opens the "credits1" report PDF for the selected date range.
     */
    private void printCredits() {
        // Reads the screen straight from a ReportMenuClickListener's main field, like the inline
        // cases in run().
        ReportMenuClickListener t12 = (ReportMenuClickListener) this.listener;
        try {
            File file;
            // A fixed code "credits1" with an empty filter, so only the two date labels vary the
            // report.
            file = t12.main.pdfTools.createPDF(t12.main.getApplicationContext(), t12.main.fromButton.getText().toString(), t12.main.toButton.getText().toString(), "credits1", "");
            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            uri = FileProvider.getUriForFile(t12.main, "com.ayaapps.pos.fileProvider", file);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(uri, "application/pdf");
            t12.main.startActivity(i);
        } catch (Exception e) {
            showFailure(t12.main, e);
        }
        dialog.dismiss();
    }

    /**
     * Opens the "grev" report PDF for the selected group.
     */
    private void printGeneralReview() {
        // Same path as printGeneralSale, through owner.activity of a QueryReportsDialogListener
        // payload.
        ClickDispatcher t13 = (ClickDispatcher) this.listener;
        try {
            File file;
            // Appends the same group selection, groupIds[flagFive], to "grev". For example, group
            // id "3" gives "grev3".
            file = ((QueryReportsDialogListener) ((DialogButtonsOnShowListener) t13.target).payload).owner.activity.pdfTools.createPDF(((QueryReportsDialogListener) ((DialogButtonsOnShowListener) t13.target).payload).owner.activity.getApplicationContext(), ((QueryReportsDialogListener) ((DialogButtonsOnShowListener) t13.target).payload).owner.activity.fromButton.getText().toString(), ((QueryReportsDialogListener) ((DialogButtonsOnShowListener) t13.target).payload).owner.activity.toButton.getText().toString(), "grev" + ((QueryReportsDialogListener) ((DialogButtonsOnShowListener) t13.target).payload).owner.activity.groupIds[((QueryReportsDialogListener) ((DialogButtonsOnShowListener) t13.target).payload).owner.activity.flagFive], "");
            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            uri = FileProvider.getUriForFile(((QueryReportsDialogListener) ((DialogButtonsOnShowListener) t13.target).payload).owner.activity.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(uri, "application/pdf");
            ((QueryReportsDialogListener) ((DialogButtonsOnShowListener) t13.target).payload).owner.activity.startActivity(i);
        } catch (Exception e) {
            showFailure(((QueryReportsDialogListener) ((DialogButtonsOnShowListener) t13.target).payload).owner.activity, e);
        }
        dialog.dismiss();
    }

    /**
     * Opens the "8a" report PDF for the selected date range.
     */
    private void print8a() {
        // Reads the screen directly from ReportMenuClickListener.main, like printCredits.
        ReportMenuClickListener t15 = (ReportMenuClickListener) this.listener;
        try {
            File file;
            // A fixed code "8a" with an empty filter.
            file = t15.main.pdfTools.createPDF(t15.main.getApplicationContext(), t15.main.fromButton.getText().toString(), t15.main.toButton.getText().toString(), "8a", "");
            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            uri = FileProvider.getUriForFile(t15.main, "com.ayaapps.pos.fileProvider", file);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(uri, "application/pdf");

            t15.main.startActivity(i);
        } catch (Exception e) {
            showFailure(t15.main, e);
        }
        dialog.dismiss();
    }

    /**
     * Opens the "cus" report PDF for the selected customer.
     */
    private void printCustomer() {
        // The ClickDispatcher's payload here is itself a ReportMenuClickListener, not an
        // ReportClickListener2. The screen is read from its main field.
        ClickDispatcher t16 = (ClickDispatcher) this.listener;
        try {
            File file;
            // Appends customerIds[flagOne] to "cus" with an empty filter. For example, id "17"
            // gives "cus17".
            file = ((ReportMenuClickListener) ((DialogButtonsOnShowListener) t16.target).payload).main.pdfTools.createPDF(((ReportMenuClickListener) ((DialogButtonsOnShowListener) t16.target).payload).main.getApplicationContext(), ((ReportMenuClickListener) ((DialogButtonsOnShowListener) t16.target).payload).main.fromButton.getText().toString(), ((ReportMenuClickListener) ((DialogButtonsOnShowListener) t16.target).payload).main.toButton.getText().toString(), "cus" + ((ReportMenuClickListener) ((DialogButtonsOnShowListener) t16.target).payload).main.customerIds[((ReportMenuClickListener) ((DialogButtonsOnShowListener) t16.target).payload).main.flagOne], "");
            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            uri = FileProvider.getUriForFile(((ReportMenuClickListener) ((DialogButtonsOnShowListener) t16.target).payload).main.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(uri, "application/pdf");
            ((ReportMenuClickListener) ((DialogButtonsOnShowListener) t16.target).payload).main.startActivity(i);
        } catch (Exception e) {
            showFailure(((ReportMenuClickListener) ((DialogButtonsOnShowListener) t16.target).payload).main, e);
        }
        dialog.dismiss();
    }

    /**
     * Opens the "retinvc" report PDF for the selected customer.
     */
    private void printRetailInvoice() {
        // Same ClickDispatcher and ReportClickListener2 path as printCustomerOpening.
        ClickDispatcher t17 = (ClickDispatcher) this.listener;
        try {
            File file;
            // Appends the customer id to "retinvc" with an empty filter. For example, id "17"
            // gives "retinvc17".
            file = ((ReportClickListener2) ((DialogButtonsOnShowListener) t17.target).payload).main.pdfTools.createPDF(((ReportClickListener2) ((DialogButtonsOnShowListener) t17.target).payload).main.getApplicationContext(), ((ReportClickListener2) ((DialogButtonsOnShowListener) t17.target).payload).main.fromButton.getText().toString(), ((ReportClickListener2) ((DialogButtonsOnShowListener) t17.target).payload).main.toButton.getText().toString(), "retinvc" + ((ReportClickListener2) ((DialogButtonsOnShowListener) t17.target).payload).main.customerIds[((ReportClickListener2) ((DialogButtonsOnShowListener) t17.target).payload).main.flagOne], "");
            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            uri = FileProvider.getUriForFile(((ReportClickListener2) ((DialogButtonsOnShowListener) t17.target).payload).main.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(uri, "application/pdf");

            ((ReportClickListener2) ((DialogButtonsOnShowListener) t17.target).payload).main.startActivity(i);
        } catch (Exception e) {
            showFailure(((ReportClickListener2) ((DialogButtonsOnShowListener) t17.target).payload).main, e);
        }
        // Ends the helper on both paths, which also ends run(), since case 17 breaks right after
        // this call.
        dialog.dismiss();
    }

    /**
     * Tells the user why the PDF did not open: a missing viewer, or a failure while building the
     * file or its URI, which is also logged. The toast is posted to the main thread, since this
     * worker thread has no Looper.
     */
    static void showFailure(Context context, Exception e) {
        boolean noViewer = e instanceof ActivityNotFoundException;
        if (!noViewer) Log.e("PdfExportTask", "PDF export failed", e);
        String text = noViewer ? "No PDF Viewer Installed" : "Could not create PDF";
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_LONG).show());
    }
}
