/*
 * Date-picker callback. It formats the chosen date with PayReminder.dateFormat, writes it as
 * due_date for the reminder, shows the date through PayReminder.display in a toast, and then runs
 * onDone.
 */
package melveno.reports;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

/** Stores the picked date as the reminder's new due date, then runs the callback. */
public final class ReminderDateSetListener implements DatePickerDialog.OnDateSetListener {

    public final Activity activity;
    public final PayReminder.Rem reminder;
    public final Runnable onDone;

    public ReminderDateSetListener(Activity activity, PayReminder.Rem reminder, Runnable onDone) {
        this.activity = activity;
        this.reminder = reminder;
        this.onDone = onDone;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        java.util.Calendar cal = java.util.Calendar.getInstance();
                        // DatePicker gives the month zero-based, the same as Calendar.set expects,
                        // so no adjustment is needed. The time-of-day fields keep the current
                        // time.
                        cal.set(year, month, dayOfMonth);
                        String nd = PayReminder.dateFormat().format(cal.getTime());
                        // Rows are matched by customerid equal to reminder.id, so every reminder
                        // row of that customer gets the new date.
                        new mpostools().execSQL2(activity,
                                "UPDATE tbl_pay_reminder SET due_date=? WHERE customerid=?",
                                new Object[]{nd, reminder.id});
                        Toast.makeText(activity, "تم التأجيل إلى " + PayReminder.display(nd), Toast.LENGTH_SHORT).show();
                        // onDone runs last, after the update has been issued and the toast shown.
                        onDone.run();
    }
}
