/*
 * Handles a click on a payment reminder. Mode 0 opens a postpone dialog handled by
 * DialogActionListener2, and every other mode deletes the reminder by id and then runs the refresh
 * callback.
 */
package melveno.reports;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Click handler for a payment reminder: mode 0 offers postpone options,
 * any other mode deletes the reminder and runs the completion callback.
 */
public final class ReminderClickListener implements View.OnClickListener {

    public static final int MODE_POSTPONE = 0;

    public final int mode;
    public final Activity activity;
    public final PayReminder.Rem rem;
    /**
     * onDone is supplied as a RemindersRefreshTask and stored as a plain Runnable.
     */
    public final Runnable onDone;

    public ReminderClickListener(Activity activity, PayReminder.Rem rem,
                                  RemindersRefreshTask onDone, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.rem = rem;
        this.onDone = onDone;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {

            case MODE_POSTPONE: {
                // options[i] pairs with days[i] for the first four entries; the fifth option has
                // no day count in this array.
                final int[] days = {1, 3, 7, 30};
                final String[] options = {"غداً", "بعد 3 أيام", "بعد أسبوع", "بعد شهر", "اختيار تاريخ..."};
                final Activity activity1 = activity;
                final PayReminder.Rem rem1 = this.rem;
                final Runnable onDone1 = onDone;
                new AlertDialog.Builder(activity1)
                        .setTitle("تأجيل موعد السداد")
                        .setItems(options, new DialogActionListener2(
                                1, days, activity1, rem1, onDone1))
                        .show();
                break;
            }

            default: {
                final String supRef = PayReminder.SUP;
                // The refresh runs only after the deletion, so a reloaded list no longer contains
                // this reminder.
                PayReminder.delete(activity, rem.id);
                onDone.run();
                break;
            }
        }
    }
}
