/*
 * Background thread that builds a PDF report for the date range shown on the activity's fromButton
 * and toButton. It then opens the PDF in an external viewer through a FileProvider content URI.
 * Mode 0 passes reportType as the report kind. Every other mode passes the fixed kind "extype" and
 * sends reportType as the extra fifth argument. In every case, the progress dialog passed in is
 * dismissed after the attempt.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public final class ReportThread extends Thread {

    public final QueryReportsMain activity;
    public final ProgressDialog progressDialog;
    public final String reportType;

    /**
     * 0 selects the plain report path; any other value takes the default branch.
     */
    public final int mode;

    public ReportThread(QueryReportsMain activity, String reportType, ProgressDialog progressDialog,int mode) {
        this.mode = mode;
        this.activity = activity;
        this.reportType = reportType;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                try {
                    // Reads the button texts from this worker thread at run time, so the range is
                    // whatever the buttons show when the thread starts.
                    File output = activity.pdfTools.createPDF(activity.getApplicationContext(), activity.fromButton.getText().toString(), activity.toButton.getText().toString(), reportType,"");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The authority has to match the provider declared for the app; a file outside
                    // that provider's configured paths makes this call throw into the catch.
                    Uri pdfURL = FileProvider.getUriForFile(activity, "com.ayaapps.pos.fileProvider", output);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    // Grants read access to the content URI, so the external viewer can open a
                    // file it could not otherwise reach.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(pdfURL, "application/pdf");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // A missing viewer and a failure to build the PDF get their own messages.
                    PdfExportTask.showFailure(activity, e);
                }
                // Runs after both success and failure, so the progress dialog never stays up.
                progressDialog.dismiss();
                break;
            default:
                try {

                    // Same flow as mode 0, except that the kind is the fixed "extype" and
                    // reportType goes in the last argument.
                    File output = activity.pdfTools.createPDF(activity.getApplicationContext(), activity.fromButton.getText().toString(), activity.toButton.getText().toString(), "extype", reportType);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri pdfURL = FileProvider.getUriForFile(activity, "com.ayaapps.pos.fileProvider", output);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(pdfURL, "application/pdf");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    PdfExportTask.showFailure(activity, e);
                }
                progressDialog.dismiss();
                break;
        }
    }
}
