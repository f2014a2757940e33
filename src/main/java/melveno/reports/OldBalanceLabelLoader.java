/*
 * Puts the caption of the customer's previous balance on the payment dialog's label.
 */
package melveno.reports;

import android.widget.TextView;

public final class OldBalanceLabelLoader {
    public final SaleList saleList;
    public final TextView label;

    public OldBalanceLabelLoader(SaleList saleList, TextView label) {
        this.saleList = saleList;
        this.label = label;
        label.setText("الرصيد السابق:");
    }
}
