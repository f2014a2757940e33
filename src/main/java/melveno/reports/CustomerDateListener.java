/*
 * Receives a date from MyDatePicker, stores it in the adapter's year, month and day fields, and
 * writes it as text on paidTypeButton.
 */
package melveno.reports;

import android.widget.DatePicker;

public final class CustomerDateListener implements MyDatePicker.onDateSet {
    public final cusListAdapter adapter;

    public CustomerDateListener(cusListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onDate(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
        cusListAdapter adapter = this.adapter;
        adapter.year = selectedYear;
        adapter.month = selectedMonth;
        adapter.day = selectedDay;
        // The month is stored as the picker gives it and shown plus one. Month and day are padded
        // through twoDigits, so picker month 2 and day 7 show as "-03-07" after the year.
        adapter.paidTypeButton.setText(new StringBuilder().append(adapter.year).append("-").append(cusListAdapter.twoDigits(adapter, adapter.month + 1)).append("-").append(cusListAdapter.twoDigits(adapter, adapter.day)).append(""));
    }
}
