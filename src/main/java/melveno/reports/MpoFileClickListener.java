/*
 * Opens a system chooser for picking an mpo file, with request code 4646 returned to the athninv
 * activity. It then deletes a previously stored local copy. Before API 29 that copy lives under
 * external storage; from API 29 it lives under the app's external files directory.
 */
package melveno.reports;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;

import java.io.File;

public final class MpoFileClickListener implements View.OnClickListener {
    public final athninv activity;

    public MpoFileClickListener(athninv activity, CheckBox checkBox, CheckBox checkBox2) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        athninv activity = this.activity;
        int i = Build.VERSION.SDK_INT;
        try {
            String absolutePath;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setPackage("com.google.android.apps.docs");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("application/mpo");
            // The result for request code 4646 is delivered to the activity's onActivityResult,
            // not to this listener. The call returns at once.
            activity.startActivityForResult(Intent.createChooser(intent, "Select mpo File"), 4646);
            absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(absolutePath);
            stringBuilder.append("/MicroPOS/MPOSMPO/mpos.mpo");
            absolutePath = stringBuilder.toString();
            // From API 29 the path moves into getExternalFilesDir(null) and the file name changes
            // to mpo.xls.
            if (i >= 29) {
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append(activity.getApplicationContext().getExternalFilesDir(null).getAbsolutePath());
                stringBuilder2.append("/MicroPOS/MPOSMPO/mpo.xls");
                absolutePath = stringBuilder2.toString();
            }
            File file = new File(absolutePath);
            if (file.exists()) {
                // The old copy is deleted right after the chooser starts, before any new file is
                // picked. Every failure in this method is swallowed.
                file.delete();
            }
        } catch (Exception exc) {
        }
    }
}
