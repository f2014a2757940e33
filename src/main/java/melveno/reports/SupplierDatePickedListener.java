/*
 * Stores a picked date on the supplier_list screen and shows it on the screen's date button as
 * year-month-day.
 */
package melveno.reports;

import android.widget.DatePicker;

public final class SupplierDatePickedListener implements MyDatePicker.onDateSet {

    public final supplier_list screen;

    public SupplierDatePickedListener(supplier_list screen) {
        this.screen = screen;
    }


    @Override
    public final void onDate(DatePicker picker, int year, int month, int dayOfMonth) {
        this.screen.tempIndex = year;
        this.screen.extraCountA = month;
        this.screen.extraCountB = dayOfMonth;

        // Picker months start at 0, so one is added: a picked month 2 is shown as padTwoDigits of 3,
        // and the day is shown unchanged.
        this.screen.dateButton.setText(new StringBuilder().append(this.screen.tempIndex).append("-").append(supplier_list.padTwoDigits(this.screen,this.screen.extraCountA + 1)).append("-").append(supplier_list.padTwoDigits(this.screen,this.screen.extraCountB)).append(""));
    }
}
