/*
 * When a dialog closes, stores the given day string under the "mute_day" preference key if the
 * dialog's checkbox was ticked.
 */
package melveno.reports;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

public final class MuteDayDismissListener implements DialogInterface.OnDismissListener {
    public final CheckBox checkBox;
    public final SharedPreferences prefs;
    public final String day;
    public MuteDayDismissListener(CheckBox checkBox, SharedPreferences prefs, String day) {
        this.checkBox = checkBox;
        this.prefs = prefs;
        this.day = day;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        String sql = PayReminder.SUP;
        final boolean isChecked = checkBox.isChecked();
        // An unticked box writes nothing, so any earlier mute_day value stays; apply() saves in
        // the background without blocking the UI thread.
        if (isChecked) {
            prefs.edit().putString("mute_day", this.day).apply();
        }

    }
}
