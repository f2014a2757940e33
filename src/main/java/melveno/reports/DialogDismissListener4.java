/*
 * Releases resources when a dialog is dismissed. kind chooses the owner: a MultiBarcodeDialog, a
 * list of preview bitmaps, or a printbarm activity.
 */
package melveno.reports;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.ToneGenerator;
import android.view.View;
import android.widget.ImageView;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

public final class DialogDismissListener4 implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DialogDismissListener4(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Object obj = this.target;
        switch (kind) {
            case 0:
                MultiBarcodeDialog dialog = (MultiBarcodeDialog) obj;
                DecoratedBarcodeView decoratedBarcodeView = dialog.barcodeScanner;
                // The scanner is paused and hidden only if it was created; saving
                // is cleared on every close.
                if (decoratedBarcodeView != null) {
                    decoratedBarcodeView.pause();
                    dialog.barcodeScanner.setVisibility(View.GONE);
                }
                dialog.isSaving = false;
                ImageView imageView = dialog.btnScan;
                if (imageView != null) {
                    imageView.setImageResource(android.R.drawable.ic_menu_camera);
                }
                ToneGenerator toneGenerator = dialog.toneGen;
                if (toneGenerator != null) {
                    // The tone generator is released and then nulled, so a second dismiss skips
                    // the release.
                    toneGenerator.release();
                    dialog.toneGen = null;
                    return;
                }
                return;
            case 1:
                int i = printbarm.MESSAGE_STATE_CHANGE;
                // Every bitmap is recycled once the dialog closes; a recycled bitmap cannot be
                // drawn again, so the list must not be shown afterwards.
                for (Bitmap bitmap : (List<Bitmap>) obj) {
                    bitmap.recycle();
                }
                return;
            default:
                int i2 = printbarm.MESSAGE_STATE_CHANGE;
                printbarm printActivity = (printbarm) obj;
                // While a network print job waits and no host was saved, dismissing drops the job
                // (cancelPendingJob); otherwise nothing happens.
                if (printActivity.isJobActive(2) && printActivity.printJob.spec.networkHost.isEmpty()) {
                    printActivity.cancelPendingJob();
                    return;
                }
                return;
        }
    }
}
