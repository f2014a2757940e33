/*
 * Takes the date chosen in a MyDatePicker, keeps year, month and day on the trnsferbcs activity
 * and shows them on its date button as year-month-day.
 */
package melveno.reports;

import android.widget.DatePicker;

public final class DatePickerListener implements MyDatePicker.onDateSet {
    public final trnsferbcs transferActivity;

    public DatePickerListener(trnsferbcs transferActivity) {
        this.transferActivity = transferActivity;
    }

    @Override
    public final void onDate(DatePicker datePicker, int year, int month, int day) {
        trnsferbcs dest = transferActivity;
        dest.tempIntU = year;
        dest.tempIntV = month;
        dest.tempIntW = day;
        // DatePicker months start at 0, hence the +1, so month 0 shows as 01.
        dest.dateButton.setText(dest.tempIntU + "-" + trnsferbcs.padTwoDigits(dest, dest.tempIntV+1) + "-" + trnsferbcs.padTwoDigits(dest, dest.tempIntW) + "");
    }
}
