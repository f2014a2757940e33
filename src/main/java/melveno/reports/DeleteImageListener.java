/*
 * Image delete button of ProductsAdd2: when the picture file named after the barcode exists, asks
 * for confirmation and lets DialogClickListener mode 7 delete it and its "M" copy.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import java.io.File;

public final class DeleteImageListener implements View.OnClickListener {
    public final ProductsAdd2 activity;

    public DeleteImageListener(ProductsAdd2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MicroPOS/MPOSIMGS/";
            if (Build.VERSION.SDK_INT >= 29) {
                dir = activity.getApplicationContext().getExternalFilesDir(null) + "/MicroPOS/MPOSIMGS/";
            }
            File file = new File(dir + ProductsAdd2.txtbarcode.getText().toString().trim());
            if (file.exists()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("صوره المنتج");
                builder.setMessage("سوف يتم إلغاء الصوره");
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setPositiveButton(R.string.txtresume, new DialogClickListener(this, file, 7));
                builder.setNegativeButton(R.string.txtback, new DialogButtonListener(14));
                builder.show();
            }
        } catch (Exception e) {
        }
    }
}
