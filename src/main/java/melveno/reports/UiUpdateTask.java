/*
 * Applies the results of background work to an activity's views; mode picks the action. Mode 0
 * loads parsed rows into Excel2SQLiteActivity, mode 1 installs a rendered preview bitmap in
 * printbarm, and mode 2 sends a progress value to printbarm's dialog. Depending on mode, opcode
 * holds the row offset, the preview request id or the progress value.
 */
package melveno.reports;

import android.app.ProgressDialog;
import android.graphics.Bitmap;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class UiUpdateTask implements Runnable {

    private final Object payload;
    private final int mode;
    private final AppCompatActivity activity;
    private final int opcode;

    public UiUpdateTask(AppCompatActivity activity, int opcode, Object payload, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.opcode = opcode;
        this.payload = payload;
    }

    /**
     * This progress constructor always sets mode 2 and keeps the dialog so run can check it is
     * still the one shown.
     */
    public UiUpdateTask(printbarm activity, ProgressDialog progressDialog, int progress) {
        this.mode = 2;
        this.activity = activity;
        this.payload = progressDialog;
        this.opcode = progress;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                String[] unused = Excel2SQLiteActivity.mimeTypes;
                Excel2SQLiteActivity excel2SQLiteActivity = (Excel2SQLiteActivity) this.activity;
                excel2SQLiteActivity.showProgress((String) null, false);
                excel2SQLiteActivity.rowOffset = this.opcode;
                excel2SQLiteActivity.rows = (List) this.payload;
                excel2SQLiteActivity.showFileInfo(-1L, (String) null);
                excel2SQLiteActivity.showPreview(false);
                return;
            case 1:
                printbarm printbarm = (printbarm) this.activity;
                int i = printbarm.previewSeq;
                Bitmap bitmap = (Bitmap) this.payload;
                // A preview is used only if it answers the latest request and the activity is not
                // finishing; otherwise the bitmap is recycled so stale renders free their memory.
                if (this.opcode == i && !printbarm.isFinishing()) {
                    printbarm.previewImage.setImageBitmap(bitmap);
                    // The image fits the screen width less 80dp at its aspect ratio, and its
                    // height is capped at 260dp with the width rescaled. For example, with 800px
                    // available and a 1:2 bitmap (ratio 0.5) the height is 1600; if 260dp is
                    // 650px, the result becomes 325 wide and 650 high.
                    int i2 = printbarm.getResources().getDisplayMetrics().widthPixels - printbarm.dp(80);
                    int dp = printbarm.dp(260);
                    float width = ((float) bitmap.getWidth()) / ((float) bitmap.getHeight());
                    int round = Math.round(((float) i2) / width);
                    if (round > dp) {
                        i2 = Math.round(((float) dp) * width);
                        round = dp;
                    }
                    printbarm.previewImage.getLayoutParams().width = i2;
                    printbarm.previewImage.getLayoutParams().height = round;
                    printbarm.previewImage.requestLayout();
                    // The previous bitmap is recycled unless it is the same object just installed.
                    Bitmap bitmap2 = printbarm.previewBitmap;
                    if (!(bitmap2 == null || bitmap2 == bitmap)) {
                        bitmap2.recycle();
                    }
                    printbarm.previewBitmap = bitmap;
                    return;
                }
                bitmap.recycle();
                return;
            default:
                ProgressDialog progressDialog = ((printbarm) this.activity).progressDialog;
                ProgressDialog progressDialog2 = (ProgressDialog) this.payload;
                // Updates are dropped once the activity has replaced its progressDialog.
                if (progressDialog == progressDialog2) {
                    progressDialog2.setProgress(this.opcode);
                    return;
                }
                return;
        }
    }
}
