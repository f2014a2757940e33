package melveno.reports;

import android.app.Activity;

/**
 * Runnable that refreshes the home dashboard of the given activity through
 * HomeDashboard.refreshDashboard. Mode 0 and every other mode make exactly the same call.
 */
public final class DashboardRefresher implements Runnable {
    public final int mode;
    public final Activity activity;

    public DashboardRefresher(Activity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                HomeDashboard.refreshDashboard(this.activity);
                return;
            default:
                HomeDashboard.refreshDashboard(this.activity);
                return;
        }
    }
}
