/* Puts the date picked for a CusList payment or discount dialog on the list's dateButton as year-month-day. */
package melveno.reports;

import android.widget.DatePicker;

public final class CusListDateSetListener implements MyDatePicker.onDateSet {
    public final CusList cusList;

    public CusListDateSetListener(CusList cusList) {
        this.cusList = cusList;
    }

    @Override
    public void onDate(DatePicker view, int year, int month, int dayOfMonth) {
        cusList.dateButton.setText(year + "-" + CusList.padTwoDigits(cusList, month + 1) + "-" + CusList.padTwoDigits(cusList, dayOfMonth));
    }
}
