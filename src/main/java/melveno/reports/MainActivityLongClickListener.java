/*
 * On a long click, starts a new thread that runs MainActivityRunnable with action 2 for the main
 * activity. It returns true, which marks the long click as consumed.
 */
package melveno.reports;

import android.view.View;

/** Long-click handler for MPOSMainActivity that runs its background task. */
public final class MainActivityLongClickListener implements View.OnLongClickListener {
    public final MPOSMainActivity activity;

    public MainActivityLongClickListener(MPOSMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        int defaultCode = MPOSMainActivity.DEFAULT_CODE;
        MPOSMainActivity mpt = activity;
        new Thread(new MainActivityRunnable(mpt, 2)).start();
        return true;
    }
}
