/*
 * Links an ExcelToMPOS import to the athninv screen. onStart shows an indeterminate progress
 * dialog and stores it on the screen. onCompleted dismisses that dialog and passes the importer's
 * fifteen column fields to showall. onError dismisses it and shows the exception message in a long
 * toast.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.widget.Toast;

public final class ExcelImportCallback implements ExcelToMPOS.ImportListener {
    public final athninv parent;
    public final ExcelToMPOS importer;

    public ExcelImportCallback(athninv parent, ExcelToMPOS importer) {
        this.parent = parent;
        this.importer = importer;
    }

    @Override
    public final void onCompleted(String result) {
        // The dialog is the one stored by onStart, so onStart must run before either completion
        // callback.
        this.parent.progressDialog.dismiss();
        this.parent.showall(
                this.importer.column0,
                this.importer.column1,
                this.importer.column2,
                this.importer.column3,
                this.importer.column4,
                this.importer.column5,
                this.importer.column6,
                this.importer.column7,
                this.importer.column8,
                this.importer.column9,
                this.importer.column10,
                this.importer.column11,
                this.importer.column12,
                this.importer.column13,
                this.importer.column14 );

    }

    @Override
    public final void onError(Exception exception) {
        athninv activity = this.parent;
        activity.progressDialog.dismiss();
        Toast.makeText(activity.getApplicationContext(), "Error : " + exception.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onStart() {
        athninv activity = this.parent;
        activity.progressDialog = ProgressDialog.show(activity, "معالجة", "جاري معالجة الملف ...يرجي الانتظار...", true);
    }
}
