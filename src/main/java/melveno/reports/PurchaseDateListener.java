/*
 * Stores the date picked for a purchases list in the adapter and writes it as year-month-day text
 * on the adapter's action button.
 */
package melveno.reports;

import android.widget.DatePicker;

public final class PurchaseDateListener implements MyDatePicker.onDateSet {
    public final PurchaseslistAdapter adapter;

    public PurchaseDateListener(PurchaseslistAdapter purchaseslistAdapter) {
        this.adapter = purchaseslistAdapter;
    }

    @Override
    public final void onDate(DatePicker datePicker, int year, int month, int dayOfMonth) {
        PurchaseslistAdapter purchaseslistAdapter = this.adapter;
        // The adapter's totalQuantity, totalItems and totalSelected fields are reused here to hold
        // the year, the zero-based month and the day.
        purchaseslistAdapter.totalQuantity = year;
        purchaseslistAdapter.totalItems = month;
        purchaseslistAdapter.totalSelected = dayOfMonth;
        // Shown as year-month-day; the picker's month is zero-based
        StringBuilder sb = new StringBuilder();
        sb.append(purchaseslistAdapter.totalQuantity);
        sb.append("-");
        // A picker month of 0 is passed to formatIndex as 1. The day goes through formatIndex
        // unchanged.
        sb.append(PurchaseslistAdapter.formatIndex(purchaseslistAdapter, purchaseslistAdapter.totalItems + 1));
        sb.append("-");
        sb.append(PurchaseslistAdapter.formatIndex(purchaseslistAdapter, purchaseslistAdapter.totalSelected));
        sb.append("");
        purchaseslistAdapter.actionButton.setText(sb);
    }
}
