/*
 * Opens the product list from ProdectMain after a rights check. On a POS device syncing to the PC,
 * an expired token sends the user to relogin. Otherwise a blocking progress dialog appears and
 * PosTask runs on a new thread with a readable database and that dialog. Without syncing,
 * ProductList starts directly and ProdectMain finishes.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

/**
 * Opens the products list. When syncing to the PC is enabled on a POS device, checks
 * the login token first and then loads the data on a background thread.
 */
public final class ProductMainClickListener implements View.OnClickListener {

    public final ProdectMain activity;

    public ProductMainClickListener(ProdectMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // For user accounts, character 11 of the rights string set to "0" denies access. The
        // string must be at least 12 characters long or substring throws.
        if (MPOSStatic.isuser == true && MPOSStatic.userrightsx.substring(11, 12).equals("0")) {
            activity.showMessage(activity.getResources().getString(R.string.txt23));
            return;
        }
        if (MPOSStatic.issynctopc && MPOSStatic.ispos) {
            DatabaseHelper _DatabaseHelper = new DatabaseHelper(activity);
            // Opened here on the UI thread and handed to PosTask, which uses it from the
            // background thread.
            SQLiteDatabase db = _DatabaseHelper.getReadableDatabase();
            boolean tokenExpired = activity.syncActivity.isTokenExpired(MPOSStatic.tokens);
            if (tokenExpired) {
                db.close();
                Toast.makeText(activity, "يجب تسجيل الدخول مرة أخرى", Toast.LENGTH_LONG).show();
                Intent outApp = new Intent(activity, relogin.class);
                activity.startActivity(outApp);
                activity.finish();
                return;
            }

            final ProgressDialog progress = new ProgressDialog(activity);
            progress.setMessage("جاري جلب البيانات، الرجاء الانتظار...");
            // Not cancelable, so the user cannot dismiss it while PosTask is loading.
            progress.setCancelable(false);
            progress.setIndeterminate(true);
            progress.show();

            new Thread(new PosTask(this, db, progress, 0)).start();

        } else {
            Intent refresh = new Intent(activity.getApplicationContext(), ProductList.class);
            refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(refresh);
            // Marks the products screen ("P") as current in shared state before this activity
            // finishes.
            MPOSStatic.screenname = "P";
            activity.finish();
        }
    }
}
