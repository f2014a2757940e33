/*
 * Handles a long press on a QueryReportsMain control, choosing its action by the int passed in.
 * Mode 0 saves the date via savedatef and shows it on the from button. Any other mode resets
 * flagOne, clears the customer search and shows the customer dialog, whose "show" prints the
 * picked customer's statement of the period as a receipt (printothersActivity).
 */
package melveno.reports;

import android.view.View;

public final class MenuLongClickListener implements View.OnLongClickListener {

    public final int listView;
    public final QueryReportsMain productsData;
    public MenuLongClickListener(QueryReportsMain productsData2,int listView) {
        this.listView = listView;
        this.productsData = productsData2;
            }

    @Override
    public final boolean onLongClick(View view) {
        switch (listView) {
            case 0:

                    // Runs before the text update, so the button shows the selected fields as they
                    // stand after this call.
                    productsData.savedatef("x",true);
                    QueryReportsMain productsData2 = this.productsData;
                    // The stored month is offset by one, e.g. selectedMonth 4 is shown as month 5.
                    productsData2.fromButton.setText(new StringBuilder().append(productsData2.selectedYear).append("/").append(QueryReportsMain.padTwoDigits(productsData2.selectedMonth + 1)).append("/").append(QueryReportsMain.padTwoDigits(productsData2.selectedDay)).append(""));

                break;
            default:
                try {
                    QueryReportsMain productsData3 = this.productsData;
                    productsData3.flagOne = -1;
                    productsData3.customerSearch.setText("");
                    productsData3.customerDialog.setOnShowListener(new DialogButtonsOnShowListener(this, 30));
                    productsData3.customerDialog.show();
                    break;
                } catch (Exception e) {
                    break;
                }
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
