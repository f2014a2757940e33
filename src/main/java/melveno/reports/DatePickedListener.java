/*
 * Turns a date chosen in a DatePickerDialog into PayReminder's string form and shows it with its
 * weekday. The one-slot array lets the code that created this listener read the chosen value back.
 */
package melveno.reports;

import android.app.DatePickerDialog;
import android.widget.Button;
import android.widget.DatePicker;

import java.util.Calendar;

/** Stores the picked date in the first array slot and shows it on the button. */
public final class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    public final String[] backupReminderDate;
    public final Button backupReminderDateButton;

    public DatePickedListener(String[] backupReminderDate, Button backupReminderDateButton) {
        this.backupReminderDate = backupReminderDate;
        this.backupReminderDateButton = backupReminderDateButton;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // getInstance keeps the current time of day and only year, month and day are replaced;
        // month is zero-based in both DatePicker and Calendar.
        Calendar chosen = Calendar.getInstance();
        chosen.set(year, month, dayOfMonth);
        backupReminderDate[0] = PayReminder.dateFormat().format(chosen.getTime());
        String displayText = PayReminder.displayWithWeekday(backupReminderDate[0]);
        backupReminderDateButton.setText(displayText);
    }
}
