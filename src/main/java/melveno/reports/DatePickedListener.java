/*
 * Turns a date chosen in a DatePickerDialog into PayReminder's string form and shows it with its
 * weekday. The one-slot array lets the code that created this listener read the chosen value back.
 * Built for a supListAdapter instead (through MyDatePicker), it shows the picked date as
 * year-month-day on the adapter's date button (notesField), which the payment dialog reads back.
 */
package melveno.reports;

import android.app.DatePickerDialog;
import android.widget.Button;
import android.widget.DatePicker;

import java.util.Calendar;

/** Stores the picked date in the first array slot and shows it on the button. */
public final class DatePickedListener implements DatePickerDialog.OnDateSetListener, MyDatePicker.onDateSet {
    public final String[] backupReminderDate;
    public final Button backupReminderDateButton;
    public final supListAdapter owner;

    public DatePickedListener(String[] backupReminderDate, Button backupReminderDateButton) {
        this.backupReminderDate = backupReminderDate;
        this.backupReminderDateButton = backupReminderDateButton;
        this.owner = null;
    }

    public DatePickedListener(supListAdapter owner) {
        this.backupReminderDate = null;
        this.backupReminderDateButton = null;
        this.owner = owner;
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

    @Override
    public void onDate(DatePicker view, int year, int month, int day) {
        // Only the displayed month gets +1; month and day both go through padTwoDigits.
        owner.notesField.setText(new StringBuilder().append(year).append("-").append(supListAdapter.padTwoDigits(owner, month + 1)).append("-").append(supListAdapter.padTwoDigits(owner, day)).append(""));
    }
}
