/*
 * On click, looks for the stored image of the product whose barcode is in ProductsAdd.txtbarcode.
 * If that file exists, it shows a confirmation dialog whose positive button passes the file to
 * DialogClickListener. When no file exists, or any step throws, nothing happens.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import java.io.File;

public final class ProductImageClickListener implements View.OnClickListener {
    public final ProductsAdd activity;

    public ProductImageClickListener(ProductsAdd productsAdd) {
        this.activity = productsAdd;
    }

    @Override
    public final void onClick(View view) {
        String str;
        try {
            String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            int sdkInt = Build.VERSION.SDK_INT;
            final ProductsAdd productsAdd = this.activity;
            // From API 29 the image folder is under the app-specific external files directory;
            // before that it is under the external storage root. Both use MicroPOS/MPOSIMGS.
            if (sdkInt >= 29) {
                str = productsAdd.getApplicationContext().getExternalFilesDir((String) null) + "/MicroPOS/MPOSIMGS/";
            } else {
                str = absolutePath + "/MicroPOS/MPOSIMGS/";
            }
            // The file name is the trimmed barcode text with no extension added.
            final File file = new File(str + ProductsAdd.txtbarcode.getText().toString().trim());
            if (file.exists()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(productsAdd);
                builder.setTitle("صوره المنتج");
                builder.setMessage("سوف يتم إلغاء الصوره");
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setPositiveButton(R.string.txtresume, new DialogClickListener(this, file, 6));
                builder.setNegativeButton(R.string.txtback, new DialogButtonListener(14));
                builder.show();
            }
        } catch (Exception e) {
        }
    }
}
