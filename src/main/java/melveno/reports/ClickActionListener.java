/*
 * Click listener that only carries the number of the place that made it. It serves the "hide"
 * action of the hint snackbars (the snackbar closes by itself when its action is tapped) and taps
 * on views that need no further work, so the click itself does nothing more.
 */
package melveno.reports;

import android.view.View;

public final class ClickActionListener implements View.OnClickListener {
    public final int mode;

    public ClickActionListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
    }
}
