/*
 * Binds one of three behaviours to a view: resetting the activity's mode, closing the activity
 * together with the ones below it in its task, or forwarding the clicked view to the menu handler.
 */
package melveno.reports;

import android.view.View;

// Click handler for the main screen; the action decides what a click does.
public final class ActivityMenuClickListener implements View.OnClickListener {
    public final int action;
    public final MPOSMainActivity activity;

    public ActivityMenuClickListener(MPOSMainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // The mode is written before applySelectedMode runs, so that call sees 0.
                activity.selectedMode = 0;
                activity.applySelectedMode();
                break;
            case 1:
                activity.finishAffinity();
                break;
            case 2:
                activity.onMenuClick(view);
                break;
            default:
                activity.onMenuClick(view);
                break;
        }
    }
}
