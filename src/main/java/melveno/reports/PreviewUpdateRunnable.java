/*
 * Applies the outcome of a receipt preview request to its progress bar, image and status text. It
 * touches views, so it must run on the UI thread. latestId is a one-element array shared with the
 * requester that holds the id of the newest request. A runnable whose requestId no longer matches
 * does nothing, so only the last of several quick requests updates the screen.
 */
package melveno.reports;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class PreviewUpdateRunnable implements Runnable {

    public final int requestId;
    /**
     * An array instead of an int, so the requester can raise element 0 after this object is built
     * and the change is seen here. With requestId 3 and latestId[0] raised to 4, run returns
     * without touching the views.
     */
    public final int[] latestId;
    public final Activity activity;
    public final ProgressBar progressBar;
    public final Bitmap bitmap;
    public final ImageView imageView;
    public final TextView statusView;
    public final int modelIndex;
    public final String previewName;


    public PreviewUpdateRunnable(int requestId, int[] latestId, Activity activity,
                                 ProgressBar progressBar, Bitmap bitmap, ImageView imageView,
                                 TextView statusView, int modelIndex, String previewName) {
        this.requestId = requestId;
        this.latestId = latestId;
        this.activity = activity;
        this.progressBar = progressBar;
        this.bitmap = bitmap;
        this.imageView = imageView;
        this.statusView = statusView;
        this.modelIndex = modelIndex;
        this.previewName = previewName;
    }

    @Override
    public void run() {
        // Skip if this is no longer the latest request or the activity is finishing.
        if (requestId != latestId[0] || activity.isFinishing()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        // A null bitmap is treated as a failed preview: the image is hidden and the failure string
        // is shown.
        if (bitmap == null) {
            imageView.setVisibility(View.GONE);
            statusView.setText(R.string.a4_preview_fail);
        } else {
            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
            // The status joins InvoiceA4.modelName for modelIndex with the receipt_preview_of
            // string formatted with previewName.
            statusView.setText(InvoiceA4.modelName(activity, modelIndex) + " - "
                    + activity.getString(R.string.receipt_preview_of, previewName));
        }
    }
}
