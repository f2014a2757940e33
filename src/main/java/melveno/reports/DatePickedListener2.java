/*
 * Forwards a date chosen in the platform date dialog to the dateListener of its MyDatePicker,
 * passing the year, the zero-based month and the day unchanged.
 */
package melveno.reports;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class DatePickedListener2 implements DatePickerDialog.OnDateSetListener {
    public final MyDatePicker picker;

    public DatePickedListener2(MyDatePicker myDatePicker) {
        this.picker = myDatePicker;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        this.picker.dateListener.onDate(datePicker, year, month, dayOfMonth);
    }
}
