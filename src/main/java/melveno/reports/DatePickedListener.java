/*
 * Turns a date chosen in a DatePickerDialog into PayReminder's string form and shows it with its
 * weekday. The one-slot array lets the code that created this listener read the chosen value back.
 * Built for a CusList instead (through MyDatePicker), it stores the date picked on CusList and shows
 * it on the list's date button.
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
    public final CusList owner;

    public DatePickedListener(String[] backupReminderDate, Button backupReminderDateButton) {
        this.backupReminderDate = backupReminderDate;
        this.backupReminderDateButton = backupReminderDateButton;
        this.owner = null;
    }

    public DatePickedListener(CusList owner) {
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
        backupReminderDateButton.setText(PayReminder.displayWithWeekday(backupReminderDate[0]));
    }

    @Override
    public void onDate(DatePicker view, int year, int month, int day) {
        owner.selectedYear = year;
        owner.selectedMonth = month;
        owner.selectedDay = day;
        // selectedMonth keeps the value as received, and only the displayed month gets +1.
        // Example: month 0 is shown as padTwoDigits(owner, 1). Month and day both go through
        // CusList.padTwoDigits.
        owner.dateButton.setText(new StringBuilder().append(owner.selectedYear).append("-").append(CusList.padTwoDigits(owner, owner.selectedMonth + 1)).append("-").append(CusList.padTwoDigits(owner, owner.selectedDay)).append(""));
    }
}
