/*
 * Runs one report export off the calling thread and opens the resulting PDF in an external viewer.
 * The constructor stores an action number, the listener or screen object that started the export,
 * and a progress dialog. run switches on the action and casts target to the type that action
 * expects. Where the report needs them, it reads a date range, a list selection or an invoice
 * number from that screen, then calls createPDF with a report code and a filter fragment. Every
 * branch turns the returned file into a content URI, starts an ACTION_VIEW intent for
 * application/pdf, reports exceptions through PdfExportTask.showFailure, and dismisses the dialog
 * afterwards.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Builds a report PDF in the background and opens it in an external PDF viewer.
 * The action number selects which report is built and from which screen.
 */
public final class PdfExportThread3 extends Thread {
    /**
     * Chooses the branch in run: 0 to 28 each have a case, and any other value falls to the
     * default receipt branch.
     */
    public final int action;
    /**
     * Object that started the export; each branch casts it to its own listener type, so its
     * runtime type must match the action or the cast throws ClassCastException.
     */
    public final Object target;
    /**
     * Shown by the caller while the export runs; every branch dismisses it after the try/catch, so
     * it closes on failure as well as on success.
     */
    public final ProgressDialog progressDialog;

    /**
     * Only stores the three values; no work happens until run executes.
     */
    public PdfExportThread3(Object target, ProgressDialog progressDialog, int action) {
        super();
        this.action = action;
        this.target = target;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        // Cases 0 to 6 are written inline and most others call a private helper; the order of case
        // labels has no effect on which branch runs.
        switch (this.action) {
            case 0: {
                // The cast sits before the try, so a target of the wrong type throws out of run
                // instead of reaching showFailure.
                ReportClickListener2 reportClickListener2 = (ReportClickListener2)this.target;
                try {
                    // Date range is the current text of the screen's from and to buttons, passed
                    // as shown; the filter is empty, so only the report code and the dates select
                    // the data.
                    File file = reportClickListener2.main.pdfTools.createPDF(reportClickListener2.main.getApplicationContext(), reportClickListener2.main.fromButton.getText().toString(), reportClickListener2.main.toButton.getText().toString(), "sandtopc", "");
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // setFlags replaces the whole flag set, so after this line only
                    // FLAG_ACTIVITY_CLEAR_TOP is set, and the addFlags calls below then add to it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // getUriForFile throws IllegalArgumentException when the file lies outside the
                    // paths configured for this provider authority; the catch below turns that
                    // into a failure message.
                    Uri uri = FileProvider.getUriForFile(reportClickListener2.main, "com.ayaapps.pos.fileProvider", file);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    // The viewer is another app reading through the content URI, so it needs this
                    // read grant to open the file.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // setDataAndType sets both values together; calling setData and setType
                    // separately would clear whichever was set first.
                    intent.setDataAndType(uri, "application/pdf");
                    // If no installed app handles application/pdf, startActivity throws
                    // ActivityNotFoundException, which the catch passes to showFailure.
                    reportClickListener2.main.startActivity(intent);
                } catch (Exception exception) {
                    // Any exception from building, wrapping or opening the PDF ends here; the
                    // method does not rethrow, so the dialog below is still dismissed.
                    PdfExportTask.showFailure(reportClickListener2.main, exception);
                }
                this.progressDialog.dismiss();
                break;
            }
            case 1: {
                // Starts empty so that, when no customer is chosen or the lookup fails, the report
                // covers all customers.
                String filter = "";
                MultiActionListener multiActionListener = (MultiActionListener)this.target;
                try {
                    QueryReportsMain main = ((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main;
                    // An id of "-1" at the selected index means no filter; any other id restricts
                    // the report to that customer.
                    if (!main.customerIds[main.flagOne].equals("-1")) {
                        // Unlike case 2, this fragment has no leading "and"; for id 15 the filter
                        // becomes "    tbl_invoice_mst.customerid=15".
                        filter = "    tbl_invoice_mst.customerid=" + main.customerIds[main.flagOne];
                    }
                }
                catch (Exception exception) {}
                // A second, separate try so that a failed customer lookup above still lets the PDF
                // be built with the empty filter.
                try {
                    QueryReportsMain main = ((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main;
                    // Report code "cusinvt" with the optional customer filter built above.
                    File file = main.pdfTools.createPDF(main.getApplicationContext(), main.fromButton.getText().toString(), main.toButton.getText().toString(), "cusinvt", filter);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri uri = FileProvider.getUriForFile(main.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, "application/pdf");
                    main.startActivity(intent);
                }
                catch (Exception exception) {
                    PdfExportTask.showFailure(((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main, exception);
                }
                this.progressDialog.dismiss();
                break;
            }
            case 2: {
                // Same shape as case 1, but the fragment starts with " and" and the report code is
                // "21".
                String filter = "";
                MultiActionListener multiActionListener = (MultiActionListener)this.target;
                try {
                    QueryReportsMain main = ((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main;
                    if (!main.customerIds[main.flagOne].equals("-1")) {
                        // For id 15 this yields " and  tbl_invoice_mst.customerid=15"; "-1" leaves
                        // the filter empty.
                        filter = " and  tbl_invoice_mst.customerid=" + main.customerIds[main.flagOne];
                    }
                }
                catch (Exception exception) {}
                try {
                    QueryReportsMain main = ((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main;
                    // If the lookup above threw, filter is still empty here and the report is
                    // built for all customers.
                    File file = main.pdfTools.createPDF(main.getApplicationContext(), main.fromButton.getText().toString(), main.toButton.getText().toString(), "21", filter);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri uri = FileProvider.getUriForFile(main.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, "application/pdf");
                    main.startActivity(intent);
                }
                catch (Exception exception) {
                    PdfExportTask.showFailure(((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main, exception);
                }
                this.progressDialog.dismiss();
                break;
            }
            // Actions 7 to 28, other than 0 to 6, delegate to private helpers that each follow the
            // same build, open and dismiss sequence.
            case 7: {
                this.openEx2Pdf();
                break;
            }
            case 8: {
                this.openProdatePdf();
                break;
            }
            case 9: {
                this.openExaccPdf();
                break;
            }
            case 10: {
                this.openExtmemPdf();
                break;
            }
            case 11: {
                this.openGroupInvoicePdf();
                break;
            }
            case 12: {
                this.openPatternsPdf();
                break;
            }
            // Supplier variant: the payload is a QueryReportsClickListener2 and its reportsMain,
            // not a ReportClickListener2.
            case 3: {
                String filter = "";
                MultiActionListener multiActionListener = (MultiActionListener)this.target;
                try {
                    QueryReportsMain reportsMain = ((QueryReportsClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).reportsMain;
                    // flagTwo indexes supplierIds; the entry "-1" means no supplier restriction.
                    if (!reportsMain.supplierIds[reportsMain.flagTwo].equals("-1")) {
                        // For supplier id 9 the filter is " and  tbl_purchases_mst.supplierid=9".
                        filter = " and  tbl_purchases_mst.supplierid=" + reportsMain.supplierIds[reportsMain.flagTwo];
                    }
                }
                catch (Exception exception) {}
                try {
                    QueryReportsMain reportsMain = ((QueryReportsClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).reportsMain;
                    // Report code "41" with the optional supplier filter; a lookup failure above
                    // leaves the filter empty.
                    File file = reportsMain.pdfTools.createPDF(reportsMain.getApplicationContext(), reportsMain.fromButton.getText().toString(), reportsMain.toButton.getText().toString(), "41", filter);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri uri = FileProvider.getUriForFile(reportsMain.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, "application/pdf");
                    reportsMain.startActivity(intent);
                }
                catch (Exception exception) {
                    PdfExportTask.showFailure(((QueryReportsClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).reportsMain, exception);
                }
                this.progressDialog.dismiss();
                break;
            }
            case 13: {
                this.openPurchaseReturnPdf();
                break;
            }
            case 14: {
                this.openSaleReturnPdf();
                break;
            }
            case 4: {
                MultiActionListener multiActionListener = (MultiActionListener)this.target;
                // Holds the optional supplier filter for report code "pu7"; stays empty on "-1" or
                // when the lookup throws.
                String string5 = "";
                try {
                    // The payload chain is evaluated again each time it is written, so every
                    // access depends on host and payload still holding the same objects.
                    if (!((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main.supplierIds[((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main.flagTwo].equals("-1")) {
                        // Filters on the supplier credit table; for supplier id 9 this gives " and
                        // tbl_supplier_credit_mst.supplierid=9".
                        string5 = " and  tbl_supplier_credit_mst.supplierid=" + ((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main.supplierIds[((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main.flagTwo];
                    }
                }
                catch (Exception exception) {}
                try {
                    // Date range again comes from the from and to buttons of the screen reached
                    // through host.payload.main.
                    File file = ((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main.pdfTools.createPDF(((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main.getApplicationContext(), ((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main.fromButton.getText().toString(), ((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main.toButton.getText().toString(), "pu7", string5);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    Uri uri = FileProvider.getUriForFile(((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, "application/pdf");
                    ((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main.startActivity(intent);
                }
                catch (Exception exception) {
                    PdfExportTask.showFailure(((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main, exception);
                }
                this.progressDialog.dismiss();
                break;
            }
            case 5: {
                // Here target's activity field must hold a QueryReportsMain, since every use below
                // casts it.
                FilterClickListener filterClickListener = (FilterClickListener)this.target;
                try {
                    // Report code "safe1" with no filter, so only the dates narrow the data.
                    File file = ((QueryReportsMain)filterClickListener.activity).pdfTools.createPDF(((QueryReportsMain)filterClickListener.activity).getApplicationContext(), ((QueryReportsMain)filterClickListener.activity).fromButton.getText().toString(), ((QueryReportsMain)filterClickListener.activity).toButton.getText().toString(), "safe1", "");
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Passes the activity itself as the context here, where several other branches
                    // pass the application context.
                    Uri uri = FileProvider.getUriForFile((QueryReportsMain)filterClickListener.activity, "com.ayaapps.pos.fileProvider", file);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, "application/pdf");
                    ((QueryReportsMain)filterClickListener.activity).startActivity(intent);
                }
                catch (Exception exception) {
                    PdfExportTask.showFailure((QueryReportsMain)filterClickListener.activity, exception);
                }
                this.progressDialog.dismiss();
                break;
            }
            case 6: {
                ReportClickListener2 reportClickListener2 = (ReportClickListener2)this.target;
                try {
                    // Report code "ex1" with the date range and no filter.
                    File file = reportClickListener2.main.pdfTools.createPDF(reportClickListener2.main.getApplicationContext(), reportClickListener2.main.fromButton.getText().toString(), reportClickListener2.main.toButton.getText().toString(), "ex1", "");
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri uri = FileProvider.getUriForFile(reportClickListener2.main, "com.ayaapps.pos.fileProvider", file);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, "application/pdf");
                    reportClickListener2.main.startActivity(intent);
                }
                catch (Exception exception) {
                    PdfExportTask.showFailure(reportClickListener2.main, exception);
                }
                this.progressDialog.dismiss();
                break;
            }
            case 15: {
                this.openInvoicePdf();
                break;
            }
            case 16: {
                this.openPurchaseInvoicePdf();
                break;
            }
            case 17: {
                this.openSaleQuotePdf();
                break;
            }
            case 18: {
                this.openSaleListPdf();
                break;
            }
            case 20: {
                this.openLowStockPdf();
                break;
            }
            case 21: {
                this.openCustomerCreditPdf();
                break;
            }
            case 19: {
                this.openSaleLists2Pdf();
                break;
            }
            case 22: {
                this.openPurchaseExStorePdf();
                break;
            }
            case 23: {
                this.openCustomerInvoicePdf();
                break;
            }
            case 24: {
                this.openCustomerInvoiceAltPdf();
                break;
            }
            case 25: {
                this.openCusFixPdf();
                break;
            }
            case 26: {
                this.openDeleteAthnPdf();
                break;
            }
            case 27: {
                this.openDeleteInvoicePdf();
                break;
            }
            case 28: {
                this.openDeleteReturnPdf();
                break;
            }
            default: {
                // Any action outside 0 to 28 lands here, so an unexpected value requires target to
                // be a PrintSnadClickListener.
                PrintSnadClickListener printsnadClickListener = (PrintSnadClickListener)this.target;
                try {
                    // Selects one receipt; for recordId 120 the filter is "  receiptno=120".
                    String string6 = "  receiptno=" + printsnadClickListener.target.recordId;
                    // The dates are empty strings and the report code is taken from the screen's
                    // printType field, so one branch serves every print type that screen offers.
                    File file = printsnadClickListener.target.pdfTools.createPDF(printsnadClickListener.target.getApplicationContext(), "", "", printsnadClickListener.target.printType, string6);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // This branch sets only CLEAR_TOP here, without the NEW_TASK call that cases 0
                    // to 6 make.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri uri = FileProvider.getUriForFile(printsnadClickListener.target.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, "application/pdf");
                    printsnadClickListener.target.startActivity(intent);
                }
                catch (Exception exception) {
                    PdfExportTask.showFailure(printsnadClickListener.target, exception);
                }
                this.progressDialog.dismiss();
            }
        }
    }

    /**
     * Action 7: builds report "ex2" for the date range on the ReportClickListener2's main screen,
     * with no filter.
     */
    private void openEx2Pdf() {
        ReportClickListener2 reportClickListener2 = (ReportClickListener2)this.target;
        try {
            // Same inputs as case 6 except for the report code.
            File file = reportClickListener2.main.pdfTools.createPDF(reportClickListener2.main.getApplicationContext(), reportClickListener2.main.fromButton.getText().toString(), reportClickListener2.main.toButton.getText().toString(), "ex2", "");
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uri = FileProvider.getUriForFile(reportClickListener2.main, "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/pdf");
            reportClickListener2.main.startActivity(intent);
        }
        catch (Exception exception) {
            PdfExportTask.showFailure(reportClickListener2.main, exception);
        }
        this.progressDialog.dismiss();
    }

    /**
     * Action 8: builds report "prodate1" for the date range on the main screen, with no filter.
     */
    private void openProdatePdf() {
        ReportClickListener2 reportClickListener2 = (ReportClickListener2)this.target;
        try {
            File file = reportClickListener2.main.pdfTools.createPDF(reportClickListener2.main.getApplicationContext(), reportClickListener2.main.fromButton.getText().toString(), reportClickListener2.main.toButton.getText().toString(), "prodate1", "");
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uri = FileProvider.getUriForFile(reportClickListener2.main, "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/pdf");
            reportClickListener2.main.startActivity(intent);
        }
        catch (Exception exception) {
            PdfExportTask.showFailure(reportClickListener2.main, exception);
        }
        this.progressDialog.dismiss();
    }

    /**
     * Action 9: the report code is "exacc" followed by the expense id at index flagThree.
     */
    private void openExaccPdf() {
        MultiActionListener multiActionListener = (MultiActionListener)this.target;
        try {
            // The id is appended to the code rather than passed as a filter; for expense id "4"
            // the code becomes "exacc4". An out-of-range flagThree throws
            // ArrayIndexOutOfBoundsException, which the catch reports.
            File file = ((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main.pdfTools.createPDF(((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main.getApplicationContext(), ((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main.fromButton.getText().toString(), ((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main.toButton.getText().toString(), "exacc" + ((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main.expenseIds[((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main.flagThree], "");
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uri = FileProvider.getUriForFile(((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/pdf");
            ((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main.startActivity(intent);
        }
        catch (Exception exception) {
            PdfExportTask.showFailure(((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main, exception);
        }
        this.progressDialog.dismiss();
    }

    /**
     * Action 10: the report code is "extmem" followed by the entry at index flagFour of
     * expenseNoteTexts.
     */
    private void openExtmemPdf() {
        MultiActionListener multiActionListener = (MultiActionListener)this.target;
        try {
            // Text is concatenated as stored, so the code depends on that note's exact wording;
            // the filter is empty.
            File file = ((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main.pdfTools.createPDF(((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main.getApplicationContext(), ((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main.fromButton.getText().toString(), ((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main.toButton.getText().toString(), "extmem" + ((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main.expenseNoteTexts[((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main.flagFour], "");
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uri = FileProvider.getUriForFile(((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main.getApplicationContext(), "com.ayaapps.pos.fileProvider",
                    file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/pdf");
            ((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main.startActivity(intent);
        }
        catch (Exception exception) {
            PdfExportTask.showFailure(((ReportClickListener2)((DialogButtonsOnShowListener)multiActionListener.host).payload).main, exception);
        }
        this.progressDialog.dismiss();
    }

    /**
     * Action 11: the payload is a SystemReportClickListener whose productsheader screen supplies
     * dates, group ids and the PDF tool.
     */
    private void openGroupInvoicePdf() {
        MultiActionListener multiActionListener = (MultiActionListener)this.target;
        try {
            // Code is "grpinv" plus groupIds[flagFive]; for group id "2" that is "grpinv2".
            File file = ((SystemReportClickListener)((DialogButtonsOnShowListener)multiActionListener.host).payload).productsheader.pdfTools.createPDF(((SystemReportClickListener)((DialogButtonsOnShowListener)multiActionListener.host).payload).productsheader.getApplicationContext(), ((SystemReportClickListener)((DialogButtonsOnShowListener)multiActionListener.host).payload).productsheader.fromButton.getText().toString(), ((SystemReportClickListener)((DialogButtonsOnShowListener)multiActionListener.host).payload).productsheader.toButton.getText().toString(), "grpinv" + ((SystemReportClickListener)((DialogButtonsOnShowListener)multiActionListener.host).payload).productsheader.groupIds[((SystemReportClickListener)((DialogButtonsOnShowListener)multiActionListener.host).payload).productsheader.flagFive], "");
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uri = FileProvider.getUriForFile(((SystemReportClickListener)((DialogButtonsOnShowListener)multiActionListener.host).payload).productsheader.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/pdf");
            ((SystemReportClickListener)((DialogButtonsOnShowListener)multiActionListener.host).payload).productsheader.startActivity(intent);
        }
        catch (Exception exception) {
            PdfExportTask.showFailure(((SystemReportClickListener)((DialogButtonsOnShowListener)multiActionListener.host).payload).productsheader, exception);
        }
        this.progressDialog.dismiss();
    }

    /**
     * Action 12: the payload is a ShowFilterDialogClickListener whose reports screen supplies the
     * dates and product list.
     */
    private void openPatternsPdf() {
        MultiActionListener multiActionListener = (MultiActionListener)this.target;
        try {
            // Code is "ptrns" plus productIds[flagSix]; the filter stays empty.
            File file = ((ShowFilterDialogClickListener)((DialogButtonsOnShowListener)multiActionListener.host).payload).reports.pdfTools.createPDF(((ShowFilterDialogClickListener)((DialogButtonsOnShowListener)multiActionListener.host).payload).reports.getApplicationContext(), ((ShowFilterDialogClickListener)((DialogButtonsOnShowListener)multiActionListener.host).payload).reports.fromButton.getText().toString(), ((ShowFilterDialogClickListener)((DialogButtonsOnShowListener)multiActionListener.host).payload).reports.toButton.getText().toString(), "ptrns" + ((ShowFilterDialogClickListener)((DialogButtonsOnShowListener)multiActionListener.host).payload).reports.productIds[((ShowFilterDialogClickListener)((DialogButtonsOnShowListener)multiActionListener.host).payload).reports.flagSix], "");
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uri = FileProvider.getUriForFile(((ShowFilterDialogClickListener)((DialogButtonsOnShowListener)multiActionListener.host).payload).reports.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/pdf");
            ((ShowFilterDialogClickListener)((DialogButtonsOnShowListener)multiActionListener.host).payload).reports.startActivity(intent);
        }
        catch (Exception exception) {
            PdfExportTask.showFailure(((ShowFilterDialogClickListener)((DialogButtonsOnShowListener)multiActionListener.host).payload).reports, exception);
        }
        this.progressDialog.dismiss();
    }

    /**
     * Action 13: the argument carried by the DialogClickListener is the invoice number, and owner
     * must be an RPurchasesList.
     */
    private void openPurchaseReturnPdf() {
        DialogClickListener dialogClickListener = (DialogClickListener)this.target;
        try {
            // The argument is inserted as text without parsing, and the fragment also carries the
            // grouping and ordering; for "77" it reads "  tbl_returninvoicep_mst.invoice_no=77
            // group by invoice_no order by invoice_date".
            String string = "  tbl_returninvoicep_mst.invoice_no=" + (String)dialogClickListener.argument + " group by invoice_no order by invoice_date";
            // Empty dates and report code "pr" make the invoice-number filter the only selector.
            File file = ((RPurchasesList)dialogClickListener.owner).pdfTools.createPDF(((RPurchasesList)dialogClickListener.owner).getApplicationContext(), "", "", "pr", string);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uri = FileProvider.getUriForFile(((RPurchasesList)dialogClickListener.owner).getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/pdf");
            ((RPurchasesList)dialogClickListener.owner).startActivity(intent);
        }
        catch (Exception exception) {
            PdfExportTask.showFailure((RPurchasesList)dialogClickListener.owner, exception);
        }
        this.progressDialog.dismiss();
    }

    /**
     * Action 14: the sales counterpart of action 13, with owner a RetSaleList and report code
     * "sr".
     */
    private void openSaleReturnPdf() {
        DialogClickListener dialogClickListener = (DialogClickListener)this.target;
        try {
            // Uses the tbl_returninvoice_mst table in place of the purchase return table, with the
            // same grouping and ordering suffix.
            String string = "  tbl_returninvoice_mst.invoice_no=" + (String)dialogClickListener.argument + " group by invoice_no order by invoice_date";
            File file = ((RetSaleList)dialogClickListener.owner).pdfTools.createPDF(((RetSaleList)dialogClickListener.owner).getApplicationContext(), "", "", "sr", string);
            Intent intent = new Intent("android.intent.action.VIEW");
            // Only CLEAR_TOP is set before the addFlags calls; there is no NEW_TASK step in this
            // branch.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uri = FileProvider.getUriForFile(((RetSaleList)dialogClickListener.owner).getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/pdf");
            ((RetSaleList)dialogClickListener.owner).startActivity(intent);
        }
        catch (Exception exception) {
            PdfExportTask.showFailure((RetSaleList)dialogClickListener.owner, exception);
        }
        this.progressDialog.dismiss();
    }

    /**
     * Action 15: reads the invoice number typed into the EditText carried as extra and builds
     * report "no" for it.
     */
    private void openInvoicePdf() {
        MultiActionListener multiActionListener = (MultiActionListener)this.target;
        try {
            // trim then parseLong; blank or non-numeric text throws NumberFormatException, caught
            // below, so no PDF is built. Text " 105 " gives "  tbl_invoice_mst.invoice_no=105".
            String string = "  tbl_invoice_mst.invoice_no=" + Long.parseLong(((EditText)multiActionListener.extra).getText().toString().trim());
            // On a Returninvo screen the createPDF call goes through the field named
            // permissionLauncher.
            File file = ((Returninvo)multiActionListener.host).permissionLauncher.createPDF(((Returninvo)multiActionListener.host).getApplicationContext(), "", "", "no", string);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uri = FileProvider.getUriForFile(((Returninvo)multiActionListener.host).getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/pdf");
            ((Returninvo)multiActionListener.host).startActivity(intent);
        }
        catch (Exception exception) {
            PdfExportTask.showFailure((Returninvo)multiActionListener.host, exception);
        }
        this.progressDialog.dismiss();
    }

    /**
     * Action 16: purchase counterpart of action 15, with host a Returninvop and report code "pno".
     */
    private void openPurchaseInvoicePdf() {
        MultiActionListener multiActionListener = (MultiActionListener)this.target;
        try {
            // Parsing to long rejects non-numeric input before any filter text is built.
            String string = "  tbl_purchases_mst.invoice_no=" + Long.parseLong(((EditText)multiActionListener.extra).getText().toString().trim());
            File file = ((Returninvop)multiActionListener.host).pdfTools.createPDF(((Returninvop)multiActionListener.host).getApplicationContext(), "", "", "pno", string);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uri = FileProvider.getUriForFile(((Returninvop)multiActionListener.host).getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/pdf");
            ((Returninvop)multiActionListener.host).startActivity(intent);
        }
        catch (Exception exception) {
            PdfExportTask.showFailure((Returninvop)multiActionListener.host, exception);
        }
        this.progressDialog.dismiss();
    }

    /**
     * Action 17: picks the table and report code from the screen's invoiceType and cruEnabled,
     * then opens one invoice by number.
     */
    private void openSaleQuotePdf() {
        ReportPrintClickListener saleListRequest = (ReportPrintClickListener)this.target;
        try {
            // Default code is "no", or "nocru" when cruEnabled is set; types "3" and "6" below
            // override either.
            String string = "no";
            if (saleListRequest.activity.cruEnabled) {
                string = "nocru";
            }
            String string2 = "  tbl_invoice_mst.invoice_no=" + saleListRequest.invoiceNo;
            // Type "3" switches to the quote table and code "quno", whatever cruEnabled says.
            if (saleListRequest.activity.invoiceType.equals("3")) {
                string2 = "  tbl_quoteinvoice_mst.invoice_no=" + saleListRequest.invoiceNo;
                string = "quno";
            }
            // Type "6" switches to the pay-order table; for invoiceNo 42 the result is code "pono"
            // and filter "  tbl_payorder_mst.invoice_no=42".
            if (saleListRequest.activity.invoiceType.equals("6")) {
                string2 = "  tbl_payorder_mst.invoice_no=" + saleListRequest.invoiceNo;
                string = "pono";
            }
            // Dates are empty, so the invoice filter alone selects the document.
            File file = saleListRequest.activity.pdfTools.createPDF(saleListRequest.activity.getApplicationContext(), "", "", string, string2);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uri = FileProvider.getUriForFile(saleListRequest.activity.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/pdf");
            // Adds CLEAR_TOP again; it is already set, so the flags do not change.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            saleListRequest.activity.startActivity(intent);
        }
        catch (Exception exception) {
            PdfExportTask.showFailure(saleListRequest.activity, exception);
        }
        this.progressDialog.dismiss();
    }

    /**
     * Action 18: same selection rules as action 17, but the invoice number is the
     * DialogClickListener's argument and owner must be a SaleList.
     */
    private void openSaleListPdf() {
        DialogClickListener dialogClickListener = (DialogClickListener)this.target;
        try {
            String string3 = "no";
            // cruEnabled only matters when invoiceType is neither "3" nor "6".
            if (((SaleList)dialogClickListener.owner).cruEnabled) {
                string3 = "nocru";
            }
            String string4 = "  tbl_invoice_mst.invoice_no=" + (String)dialogClickListener.argument;
            if (((SaleList)dialogClickListener.owner).invoiceType.equals("3")) {
                string4 = "  tbl_quoteinvoice_mst.invoice_no=" + (String)dialogClickListener.argument;
                string3 = "quno";
            }
            // Copies let the type-"6" check replace both values at once; otherwise the type-"3" or
            // default values pass through unchanged.
            String string5 = string4;
            String string6 = string3;
            // For argument "42" and type "6" this gives code "pono" and filter "
            // tbl_payorder_mst.invoice_no=42".
            if (((SaleList)dialogClickListener.owner).invoiceType.equals("6")) {
                string5 = "  tbl_payorder_mst.invoice_no=" + (String)dialogClickListener.argument;
                string6 = "pono";
            }
            File file = ((SaleList)dialogClickListener.owner).pdfTools.createPDF(((SaleList)dialogClickListener.owner).getApplicationContext(), "", "", string6, string5);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uri = FileProvider.getUriForFile(((SaleList)dialogClickListener.owner).getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/pdf");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ((SaleList)dialogClickListener.owner).startActivity(intent);
        }
        catch (Exception exception) {
            PdfExportTask.showFailure((SaleList)dialogClickListener.owner, exception);
        }
        this.progressDialog.dismiss();
    }

    /**
     * Action 19: always uses the sales invoice table and code "no"; owner must be a SaleLists2.
     */
    private void openSaleLists2Pdf() {
        DialogClickListener dialogClickListener = (DialogClickListener)this.target;
        try {
            // The argument is inserted as text, so "42" yields "  tbl_invoice_mst.invoice_no=42".
            String string = "  tbl_invoice_mst.invoice_no=" + (String)dialogClickListener.argument;
            File file = ((SaleLists2)dialogClickListener.owner).pdfTools.createPDF(((SaleLists2)dialogClickListener.owner).getApplicationContext(), "", "", "no", string);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uri = FileProvider.getUriForFile(((SaleLists2)dialogClickListener.owner).getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/pdf");
            ((SaleLists2)dialogClickListener.owner).startActivity(intent);
        }
        catch (Exception exception) {
            PdfExportTask.showFailure((SaleLists2)dialogClickListener.owner, exception);
        }
        this.progressDialog.dismiss();
    }

    /**
     * Action 20: builds report "bpb" over products at or below their alert count.
     */
    private void openLowStockPdf() {
        ReportProgressClickListener reportProgressClickListener = (ReportProgressClickListener)this.target;
        try {
            // The fragment begins with " where", unlike other branches, and excludes status 'F'
            // and rows whose productunit equals the literal given. The activity itself is passed
            // as the context.
            File file = reportProgressClickListener.activity.pdfTools.createPDF(reportProgressClickListener.activity, "", "", "bpb", " where product_quantity<=procountalrt and status<>'F' and productunit<>'خدمة'");
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uri = FileProvider.getUriForFile(reportProgressClickListener.activity.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/pdf");
            reportProgressClickListener.activity.startActivity(intent);
        }
        catch (Exception exception) {
            PdfExportTask.showFailure(reportProgressClickListener.activity, exception);
        }
        this.progressDialog.dismiss();
    }

    /**
     * Action 21: first queries the database for customers past their credit days, then builds
     * report "c7" limited to those customer ids.
     */
    private void openCustomerCreditPdf() {
        ReportProgressClickListener reportProgressClickListener = (ReportProgressClickListener)this.target;
        try {
            // Keeps customers with a positive debit amount and credit_days above zero whose days
            // since the matching type '1' invoice exceed those credit days, one row per customer,
            // most overdue first.
            Cursor cursor = reportProgressClickListener.activity.dbTools.returndata1(reportProgressClickListener.activity.getApplicationContext(), "SELECT tbl_customers_debit_mst.customerid ,cast((julianday('now') -julianday(COALESCE((SELECT tbl_invoice_mst.invoice_date FROM   tbl_invoice_mst      WHERE tbl_customers_debit_mst.invoice_no=tbl_invoice_mst.invoice_no and tbl_invoice_mst.invoice_type='1'  group by tbl_invoice_mst.invoice_no ),0) )) as integre) as cdays   FROM tbl_customers_debit_mst   left join tbl_customers_mst on tbl_customers_debit_mst.customerid=tbl_customers_mst.customerid    where (tbl_customers_debit_mst.invoice_amount) >0   AND cdays>tbl_customers_mst.credit_days and COALESCE(tbl_customers_mst.credit_days,0)>0 group by  tbl_customers_debit_mst.customerid  order by cdays desc");
            // Collects ids as a comma-led list, for example ",3,7" for customers 3 and 7.
            String string = "";
            // The count check and moveToFirst together skip the loop when the query returned no
            // rows.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    try {
                        // continue in a do-while jumps to the moveToNext condition, so a row that
                        // fails to read is logged and skipped rather than ending the loop.
                        string = string + "," + cursor.getString(0);
                        continue;
                    }
                    catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            // The cursor is closed before closedb so it is not left open against a closed
            // database.
            cursor.close();
            // When no rows matched, string is still empty and the substring call below throws
            // StringIndexOutOfBoundsException; the catch then reports failure and no PDF is
            // opened.
            reportProgressClickListener.activity.dbTools.closedb();
            // drop the leading comma of the id list
            string = string.substring(1);
            // For ids 3 and 7 the list is "3,7", so the filter becomes "and
            // tbl_customers_debit_mst.customerid in(3,7)".
            String string2 = "and tbl_customers_debit_mst.customerid in(" + string + ")";
            // Dates are empty; the overdue-customer list is the only restriction passed to
            // createPDF.
            File file = reportProgressClickListener.activity.pdfTools.createPDF(reportProgressClickListener.activity, "", "", "c7", string2);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uri = FileProvider.getUriForFile(reportProgressClickListener.activity.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/pdf");
            reportProgressClickListener.activity.startActivity(intent);
        }
        catch (Exception exception) {
            PdfExportTask.showFailure(reportProgressClickListener.activity, exception);
        }
        this.progressDialog.dismiss();
    }

    /**
     * Action 22: opens one document from the tbl_purchasesexstore_mst table with code "esno";
     * owner must be an athninv screen.
     */
    private void openPurchaseExStorePdf() {
        DialogClickListener dialogClickListener = (DialogClickListener)this.target;
        try {
            // Argument text is inserted unparsed; "12" gives "
            // tbl_purchasesexstore_mst.invoice_no=12".
            String string = "  tbl_purchasesexstore_mst.invoice_no=" + (String)dialogClickListener.argument;
            File file = ((athninv)dialogClickListener.owner).pdfTools.createPDF(((athninv)dialogClickListener.owner).getApplicationContext(), "", "", "esno", string);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uri = FileProvider.getUriForFile(((athninv)dialogClickListener.owner).getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/pdf");
            ((athninv)dialogClickListener.owner).startActivity(intent);
        }
        catch (Exception exception) {
            PdfExportTask.showFailure((athninv)dialogClickListener.owner, exception);
        }
        this.progressDialog.dismiss();
    }

    /**
     * Action 23: invoice number and PDF tool both come from the listener, the tool through its
     * adapter.
     */
    private void openCustomerInvoicePdf() {
        InvoiceActionDialogListener invoiceActionDialogListener = (InvoiceActionDialogListener)this.target;
        try {
            // invoiceNo is concatenated as stored; 42 gives "  tbl_invoice_mst.invoice_no=42".
            String string = "  tbl_invoice_mst.invoice_no=" + invoiceActionDialogListener.invoiceNo;
            // The adapter's context serves as the createPDF context, the FileProvider context and
            // the activity starter.
            File file = invoiceActionDialogListener.adapter.pdfTools.createPDF(invoiceActionDialogListener.adapter.context, "", "", "no", string);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uri = FileProvider.getUriForFile(invoiceActionDialogListener.adapter.context, "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/pdf");
            // Starting from a plain context needs FLAG_ACTIVITY_NEW_TASK on the intent; when that
            // context is not an activity and the flag is missing, startActivity throws and the
            // catch reports it.
            invoiceActionDialogListener.adapter.context.startActivity(intent);
        }
        catch (Exception exception) {
            PdfExportTask.showFailure(invoiceActionDialogListener.adapter.context, exception);
        }
        this.progressDialog.dismiss();
    }

    /**
     * Action 24: same steps as action 23, with a ReturnInvoiceDialogListener supplying the invoice
     * number and adapter.
     */
    private void openCustomerInvoiceAltPdf() {
        ReturnInvoiceDialogListener returnInvoiceDialogListener = (ReturnInvoiceDialogListener)this.target;
        try {
            // Still reads the sales invoice table with code "no", as action 23 does.
            String string = "  tbl_invoice_mst.invoice_no=" + returnInvoiceDialogListener.invoiceNo;
            File file = returnInvoiceDialogListener.adapter.pdfTools.createPDF(returnInvoiceDialogListener.adapter.context, "", "", "no", string);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uri = FileProvider.getUriForFile(returnInvoiceDialogListener.adapter.context, "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/pdf");
            returnInvoiceDialogListener.adapter.context.startActivity(intent);
        }
        catch (Exception exception) {
            PdfExportTask.showFailure(returnInvoiceDialogListener.adapter.context, exception);
        }
        this.progressDialog.dismiss();
    }

    /**
     * Action 25: builds report "cusfix" with no dates and no filter; the handler's target must be
     * a cusfix screen.
     */
    private void openCusFixPdf() {
        ButtonClickHandler buttonClickHandler = (ButtonClickHandler)this.target;
        try {
            // Every selection argument is empty, so the report code alone decides the content.
            File file = ((cusfix)buttonClickHandler.target).pdfTools.createPDF(((cusfix)buttonClickHandler.target).getApplicationContext(), "", "", "cusfix", "");
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uri = FileProvider.getUriForFile(((cusfix)buttonClickHandler.target).getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/pdf");
            ((cusfix)buttonClickHandler.target).startActivity(intent);
        }
        catch (Exception exception) {
            PdfExportTask.showFailure((cusfix)buttonClickHandler.target, exception);
        }
        this.progressDialog.dismiss();
    }

    /**
     * Action 26: the two radio buttons choose between the pay-order and purchase-ex-store tables
     * for the typed invoice number.
     */
    private void openDeleteAthnPdf() {
        DeleteClickListener deleteClickListener = (DeleteClickListener)this.target;
        try {
            String string = "";
            String string2 = "";
            // Pay-order choice gives code "pono"; for typed text "31" the filter is "
            // tbl_payorder_mst.invoice_no=31".
            if (deleteClickListener.saleRadio.isChecked()) {
                string2 = "  tbl_payorder_mst.invoice_no=" + Long.parseLong(deleteClickListener.activity.invoiceNoField.getText().toString().trim());
                string = "pono";
            }
            // Checked after the sale radio, so if both report checked this one's values are used.
            if (deleteClickListener.purchaseRadio.isChecked()) {
                string2 = "  tbl_purchasesexstore_mst.invoice_no=" + Long.parseLong(deleteClickListener.activity.invoiceNoField.getText().toString().trim());
                string = "esno";
            }
            // With neither radio checked, code and filter are both empty strings when passed to
            // createPDF.
            File file = deleteClickListener.activity.pdfHelper.createPDF(deleteClickListener.activity.getApplicationContext(), "", "", string, string2);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uri = FileProvider.getUriForFile(deleteClickListener.activity.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/pdf");
            deleteClickListener.activity.startActivity(intent);
        }
        catch (Exception exception) {
            PdfExportTask.showFailure(deleteClickListener.activity, exception);
        }
        this.progressDialog.dismiss();
    }

    /**
     * Action 27: radio buttons held in target and view pick the sales or purchase invoice table
     * for the typed number.
     */
    private void openDeleteInvoicePdf() {
        MultiActionClickListener3 multiActionListener3 = (MultiActionClickListener3)this.target;
        try {
            String string = "";
            String string2 = "";
            // target checked gives code "no" with the sales invoice table; non-numeric text throws
            // NumberFormatException and reaches the catch.
            if (((RadioButton)multiActionListener3.target).isChecked()) {
                string2 = "  tbl_invoice_mst.invoice_no=" + Long.parseLong(((deleteInvo)multiActionListener3.activity).invoiceNoField.getText().toString().trim());
                string = "no";
            }
            // view checked gives code "pno" with the purchase table, and it overrides the first
            // choice when both are checked.
            if (((RadioButton)multiActionListener3.view).isChecked()) {
                string2 = "  tbl_purchases_mst.invoice_no=" + Long.parseLong(((deleteInvo)multiActionListener3.activity).invoiceNoField.getText().toString().trim());
                string = "pno";
            }
            File file = ((deleteInvo)multiActionListener3.activity).pdfHelper.createPDF(((deleteInvo)multiActionListener3.activity).getApplicationContext(), "", "", string, string2);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uri = FileProvider.getUriForFile(((deleteInvo)multiActionListener3.activity).getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/pdf");
            ((deleteInvo)multiActionListener3.activity).startActivity(intent);
        }
        catch (Exception exception) {
            PdfExportTask.showFailure((deleteInvo)multiActionListener3.activity, exception);
        }
        this.progressDialog.dismiss();
    }

    /**
     * Action 28: cash and card radio options choose between sales return and purchase return
     * documents for the typed number.
     */
    private void openDeleteReturnPdf() {
        InvoiceClickListener invoiceClickListener = (InvoiceClickListener)this.target;
        try {
            String string = "";
            String string2 = "";
            // Cash option gives code "sr"; for text "8" the filter is "
            // tbl_returninvoice_mst.invoice_no=8".
            if (invoiceClickListener.cashOption.isChecked()) {
                string2 = "  tbl_returninvoice_mst.invoice_no=" + Long.parseLong(invoiceClickListener.owner.invoiceNoField.getText().toString().trim());
                string = "sr";
            }
            // Card option gives code "pr" with the purchase return table and wins when both
            // options are checked.
            if (invoiceClickListener.cardOption.isChecked()) {
                string2 = "  tbl_returninvoicep_mst.invoice_no=" + Long.parseLong(invoiceClickListener.owner.invoiceNoField.getText().toString().trim());
                string = "pr";
            }
            // The owner's pdfHelper builds the file; with neither option checked it receives empty
            // code and filter.
            File file = invoiceClickListener.owner.pdfHelper.createPDF(invoiceClickListener.owner.getApplicationContext(), "", "", string, string2);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uri = FileProvider.getUriForFile(invoiceClickListener.owner.getApplicationContext(), "com.ayaapps.pos.fileProvider", file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/pdf");
            invoiceClickListener.owner.startActivity(intent);
        }
        catch (Exception exception) {
            PdfExportTask.showFailure(invoiceClickListener.owner, exception);
        }
        this.progressDialog.dismiss();
    }
}
