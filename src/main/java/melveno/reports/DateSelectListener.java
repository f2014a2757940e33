/*
 * Writes the date chosen in a MyDatePicker into supListAdapter's fields and shows it as
 * year-month-day text in notesField.
 */
package melveno.reports;

import android.widget.DatePicker;

public final class DateSelectListener implements MyDatePicker.onDateSet {

    public final supListAdapter adapter;

    public DateSelectListener(supListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDate(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        supListAdapter adapter = this.adapter;
        adapter.selectedIndex = (year);
        adapter.rowsPerPage = (monthOfYear);
        adapter.pageCount = (dayOfMonth);

        // DatePicker months count from zero, so monthOfYear 0 is shown as padTwoDigits(adapter, 1).
        // The day is padded as given.
        adapter.notesField.setText(adapter.selectedIndex + "-" + supListAdapter.padTwoDigits(adapter, adapter.rowsPerPage + 1) + "-" + supListAdapter.padTwoDigits(adapter, adapter.pageCount) + "");
    }

}
