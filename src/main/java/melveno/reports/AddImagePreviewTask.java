/*
 * Must run on the UI thread, since it creates views and adds them to container. Once shown, the
 * bitmap sits in previews and is displayed by its ImageView, so it must not be recycled while that
 * view uses it.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Adds a titled bitmap preview to the container while the dialog is still
 * showing; otherwise releases the bitmap.
 */
public final class AddImagePreviewTask implements Runnable {
	public final printbarm activity;
	public final AlertDialog dialog;
	public final Bitmap bitmap;
	public final List previews;
	public final String title;
	public final LinearLayout container;
	public final boolean fullWidth;
	public final int maxWidth;

	public AddImagePreviewTask(printbarm activity, AlertDialog dialog, Bitmap bitmap, List previews, String title,
			LinearLayout container, boolean fullWidth, int maxWidth) {
		this.activity = activity;
		this.dialog = dialog;
		this.bitmap = bitmap;
		this.previews = previews;
		this.title = title;
		this.container = container;
		this.fullWidth = fullWidth;
		this.maxWidth = maxWidth;
	}

	@Override
        public final void run() {
                int state = printbarm.MESSAGE_STATE_CHANGE;
                if (!this.dialog.isShowing()) {
                    this.bitmap.recycle();
                    return;
                }
                this.previews.add(this.bitmap);
                TextView titleView = new TextView(this.activity);
                titleView.setText(this.title);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
                titleView.setGravity(Gravity.CENTER);
                titleView.setPadding(0, this.activity.dp(10), 0, this.activity.dp(4));
                this.container.addView(titleView);
                ImageView imageView = new ImageView(this.activity);
                imageView.setImageBitmap(this.bitmap);
                imageView.setAdjustViewBounds(true);
                imageView.setBackgroundColor(Color.WHITE);
                imageView.setElevation(this.activity.dp(2));
                int width;
                // Full width uses maxWidth directly. Otherwise, with maxWidth 600, a 300x100
                // bitmap gives 600/max(300,200)*300 = 600, and a 100x300 bitmap gives 600/600*100
                // = 100. The float divisor keeps the division from truncating.
                if (this.fullWidth) {
                    width = this.maxWidth;
                } else {
                    // scale down so that the preview keeps the bitmap's proportions
                    float bitmapWidth = this.bitmap.getWidth();
                    width = Math.min(this.maxWidth, Math.round(this.maxWidth
                            / Math.max(this.bitmap.getWidth(), this.bitmap.getHeight() * 2.0F) * bitmapWidth));
                }
                // The width is raised to at least 160dp but never above maxWidth, so the 100 in
                // the example above becomes 160dp in pixels whenever that is under 600.
                int finalWidth = Math.max(width, Math.min(this.maxWidth, this.activity.dp(160)));
                this.container.addView(imageView, new LinearLayout.LayoutParams(finalWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

}
