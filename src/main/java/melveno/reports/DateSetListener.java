/*
 * Receives the date chosen in a DatePickerDialog and writes it into one of eleven activities:
 * pickerId 0 to 9 each name one, and any other id means safeActivity. Every branch stores year,
 * zero-based month and day unchanged. It then shows them as year, month plus one and day joined by
 * dashes, except QueryReportsMain, which uses slashes.
 */
package melveno.reports;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Shared OnDateSetListener for several activities; pickerId selects the
 * activity whose date fields and button are updated.
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    /**
     * Fixed at construction, so one listener instance always serves the same branch.
     */
    public final int pickerId;
    public final Activity activity;
    public DateSetListener(Activity activity, int pickerId) {
        this.pickerId = pickerId;
        this.activity = activity;
    }
    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        switch (pickerId) {
            case 0:
                // The activity given to the constructor must be the type that matches pickerId; a
                // mismatch throws ClassCastException at this cast.
                PaidActivity paid = (PaidActivity) this.activity;
                paid.selectedYear = year;
                // The month stays zero-based, as the picker delivers it. Only the label adds one,
                // so the first month, delivered as 0, reaches the padding helper as 1.
                paid.selectedMonth = monthOfYear;
                paid.selectedDay = dayOfMonth;
                // Each activity formats with its own padding helper, so the label depends on that
                // class's implementation.
                paid.dateButton.setText(String.valueOf(paid.selectedYear) + "-"
                        + PaidActivity.padTwoDigits(paid.selectedMonth + 1) + "-"
                        + PaidActivity.padTwoDigits(paid.selectedDay) + "");
                break;
            case 1:
                ProductsAdd productsAdd = (ProductsAdd) this.activity;
                // ProductsAdd keeps the expiry date in its picker-prefixed fields.
                productsAdd.pickerYear = year;
                productsAdd.pickerMonth = monthOfYear;
                productsAdd.pickerDay = dayOfMonth;
                // on pressed will display the date
                productsAdd.expireDateButton.setText(String.valueOf(productsAdd.pickerYear) + "-"
                        + ProductsAdd.padTwoDigits(productsAdd.pickerMonth + 1) + "-"
                        + ProductsAdd.padTwoDigits(productsAdd.pickerDay) + "");
                break;
            case 2:
                // ProductsAdd2 keeps the date in its year, month and day fields and shows it on
                // expireDateButton.
                ProductsAdd2 productsAdd2 = (ProductsAdd2) this.activity;
                productsAdd2.year = year;
                productsAdd2.month = monthOfYear;
                productsAdd2.day = dayOfMonth;
                // on pressed will display the date
                productsAdd2.expireDateButton.setText(String.valueOf(productsAdd2.year) + "-"
                        + ProductsAdd2.twoDigits(productsAdd2.month + 1) + "-"
                        + ProductsAdd2.twoDigits(productsAdd2.day) + "");
                break;
            case 3:
                // PurchasesList uses the same fields and button as ProductsAdd2.
                PurchasesList purchasesList = (PurchasesList) this.activity;
                purchasesList.year = year;
                purchasesList.month = monthOfYear;
                purchasesList.day = dayOfMonth;
                // on pressed will display the date
                purchasesList.txtdate.setText(String.valueOf(purchasesList.year) + "-"
                        + PurchasesList.addZero(purchasesList.month + 1) + "-"
                        + PurchasesList.addZero(purchasesList.day) + "");
                break;
            case 4:
                QueryReportsMain reports = (QueryReportsMain) this.activity;
                // The date is stored even when no button is updated.
                reports.selectedYear = year;
                reports.selectedMonth = monthOfYear;
                reports.selectedDay = dayOfMonth;
                // selectedIndex decides which end of the range gets the date: 1 is the from
                // button, 2 is the to button, and any other value updates neither.
                if (reports.selectedIndex == 1) {
                    // Slashes are used here instead of the dashes every other branch uses.
                    reports.fromButton.setText(String.valueOf(reports.selectedYear) + "/"
                            + QueryReportsMain.padTwoDigits(reports.selectedMonth + 1) + "/"
                            + QueryReportsMain.padTwoDigits(reports.selectedDay) + "");
                }
                if (reports.selectedIndex == 2) {
                    reports.toButton.setText(String.valueOf(reports.selectedYear) + "/"
                            + QueryReportsMain.padTwoDigits(reports.selectedMonth + 1) + "/"
                            + QueryReportsMain.padTwoDigits(reports.selectedDay) + "");
                }
                break;
            case 5:
                // RPurchasesList formats through twoDigits rather than padTwoDigits.
                RPurchasesList returnPurchases = (RPurchasesList) this.activity;
                returnPurchases.year = year;
                returnPurchases.month = monthOfYear;
                returnPurchases.day = dayOfMonth;
                // on pressed will display the date
                returnPurchases.dateButton.setText(String.valueOf(returnPurchases.year) + "-"
                        + RPurchasesList.twoDigits(returnPurchases.month + 1) + "-"
                        + RPurchasesList.twoDigits(returnPurchases.day) + "");
                break;
            case 6:
                // RetSaleList shows the date on invoiceDateButton rather than on a dateButton.
                RetSaleList retSaleList = (RetSaleList) this.activity;
                retSaleList.year = year;
                retSaleList.month = monthOfYear;
                retSaleList.day = dayOfMonth;
                // on pressed will display the date
                retSaleList.invoiceDateButton.setText(String.valueOf(retSaleList.year) + "-"
                        + RetSaleList.padTwoDigits(retSaleList.month + 1) + "-"
                        + RetSaleList.padTwoDigits(retSaleList.day) + "");
                break;
            case 7:
                // Returninvo, SaleList and SaleLists2 all follow the ProductsAdd2 pattern.
                Returninvo returnInvoice = (Returninvo) this.activity;
                returnInvoice.year = year;
                returnInvoice.month = monthOfYear;
                returnInvoice.day = dayOfMonth;
                // on pressed will display the date
                returnInvoice.dateButton.setText(String.valueOf(returnInvoice.year) + "-"
                        + Returninvo.padTwoDigits(returnInvoice.month + 1) + "-"
                        + Returninvo.padTwoDigits(returnInvoice.day) + "");
                break;
            case 8:
                SaleList saleList = (SaleList) this.activity;
                saleList.year = year;
                saleList.month = monthOfYear;
                saleList.day = dayOfMonth;
                // on pressed will display the date
                saleList.dateButton.setText(String.valueOf(saleList.year) + "-"
                        + SaleList.padTwoDigits(saleList.month + 1) + "-"
                        + SaleList.padTwoDigits(saleList.day) + "");
                break;
            case 9:
                // SaleLists2 is a different class from SaleList in case 8.
                SaleLists2 saleLists2 = (SaleLists2) this.activity;
                saleLists2.year = year;
                saleLists2.month = monthOfYear;
                saleLists2.day = dayOfMonth;
                // on pressed will display the date
                saleLists2.dateButton.setText(String.valueOf(saleLists2.year) + "-"
                        + SaleLists2.twoDigits(saleLists2.month + 1) + "-"
                        + SaleLists2.twoDigits(saleLists2.day) + "");
                break;
            // Any id outside 0 to 9, negative ones included, lands here and must come with a
            // safeActivity.
            default:
                safeActivity safe = (safeActivity) this.activity;
                safe.year = year;
                safe.month = monthOfYear;
                safe.day = dayOfMonth;
                // on pressed will display the date
                safe.butsafedate.setText(String.valueOf(safe.year) + "-"
                        + safeActivity.padding_str(safe.month + 1) + "-"
                        + safeActivity.padding_str(safe.day) + "");
                break;
        }

    }
}
// DateSetListener class
