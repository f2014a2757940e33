/*
 * Wraps a DatePickerDialog whose initial date is taken from SysCalender.year, month and day at
 * construction. It holds the onDateSet listener that callers set, and uses a DatePickedListener2
 * built around this object as the dialog's callback.
 */
package melveno.reports;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

public class MyDatePicker {
    public final DatePickerDialog dialog;
    public onDateSet dateListener;

    public MyDatePicker(Context context) {
        dialog = new DatePickerDialog(
                context,
                new DatePickedListener2(this),
                SysCalender.year,
                SysCalender.month,
                SysCalender.day
        );
    }

    public void setDateListener(onDateSet dateListener) {
        this.dateListener = dateListener;
    }

    public void show() {
        // SysCalender.curdate() runs before showing, but the dialog's date was fixed when the
        // dialog was constructed and is not read again here.
        SysCalender.curdate();
        dialog.show();
    }

    public interface onDateSet {
        void onDate(DatePicker view, int year, int month, int dayOfMonth);
    }

}
