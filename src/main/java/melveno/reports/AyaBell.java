/*
 * Click on the dashboard's bell: opens the due payment reminders, customers or suppliers, or lets
 * the user choose when both have some (MultiActionClickListener2 action 6).
 */
package melveno.reports;

import android.view.View;

public final class AyaBell implements View.OnClickListener {
    public final MPOSMainActivity activity;
    public final int mode;

    public AyaBell(MPOSMainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        new MultiActionClickListener2(PayReminder.dueCounts(activity), activity, 6).onClick(v);
    }
}
