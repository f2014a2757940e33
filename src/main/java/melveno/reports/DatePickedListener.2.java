/*
 * Stores the date picked in MyDatePicker on CusList and shows it in dateField.
 */
package melveno.reports;

import android.widget.DatePicker;

/**
 * Receives the date picked by the date-picker dialog. selectedYear/selectedMonth/selectedDay
 * keep the picked values and dateField shows them as year-month-day.
 */
public final class DatePickedListener implements MyDatePicker.onDateSet {

    public final CusList owner;

    public DatePickedListener(CusList owner) {
        this.owner = owner;
    }

    @Override
    public void onDate(DatePicker view, int year, int month, int day) {
        owner.selectedYear = year;
        owner.selectedMonth = month;
        owner.selectedDay = day;
        // selectedMonth keeps the value as received, and only the displayed month gets +1.
        // Example: month 0 is shown as formatDatePart(owner, 1). Month and day both go through
        // CusList.formatDatePart.
        owner.dateField.setText(new StringBuilder().append(owner.selectedYear).append("-").append(CusList.formatDatePart(owner, owner.selectedMonth + 1)).append("-").append(CusList.formatDatePart(owner, owner.selectedDay)).append(""));
    }
}
