/*
 * Handles one quick-date button. A click stores PayReminder.dateAfterDays(index) in slot 0 of the
 * array shared with the caller, where it can be read later, and shows that date with its weekday
 * on the button.
 */
package melveno.reports;

import android.view.View;
import android.widget.Button;

public final class PayReminderClickListener implements View.OnClickListener {
    public final String[] selectedHolder;
    public final int index;
    public final Button button;

    public PayReminderClickListener(String[] selected, int index, Button button) {
        this.selectedHolder = selected;
        this.index = index;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        String date = PayReminder.dateAfterDays(index);
        selectedHolder[0] = date;
        button.setText(PayReminder.displayWithWeekday(date));
    }
}
