/*
 * Links an ExcelToSQLite import of a picked .xls to ExceltoDBActivity, the older fixed-column
 * product import. onStart shows an indeterminate progress dialog. onCompleted dismisses it and
 * opens ExceltoDBActivity with the sheet's column names (excelcolumns, "---" first) as "colx",
 * closing ProdectMain as its other entries do. onError dismisses it and shows the exception
 * message in a long toast.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import java.util.ArrayList;

public final class XlsImportListener implements ExcelToSQLite.ImportListener {
    public final ProdectMain activity;
    public final ExcelToSQLite importer;
    public ProgressDialog progressDialog;

    public XlsImportListener(ProdectMain activity, ExcelToSQLite importer) {
        this.activity = activity;
        this.importer = importer;
    }

    @Override
    public void onStart() {
        progressDialog = ProgressDialog.show(activity, "معالجة", "جاري معالجة الملف ...يرجي الانتظار...", true);
    }

    @Override
    public void onCompleted(String dbName) {
        progressDialog.dismiss();
        Intent intent = new Intent(activity.getApplicationContext(), ExceltoDBActivity.class);
        intent.putStringArrayListExtra("colx", new ArrayList<>(importer.excelcolumns));
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onError(Exception e) {
        progressDialog.dismiss();
        Toast.makeText(activity.getApplicationContext(), "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
    }
}
