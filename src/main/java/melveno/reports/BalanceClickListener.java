/*
 * Tapping the customer's previous balance in the payment dialog shows what the customer will owe
 * after this invoice: the previous balance less the change shown in the dialog.
 */
package melveno.reports;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class BalanceClickListener implements View.OnClickListener {
    public final SaleList saleList;
    public final TextView changeView;
    public final TextView balanceView;
    public final int mode;

    public BalanceClickListener(SaleList saleList, TextView changeView, TextView balanceView, int mode) {
        this.saleList = saleList;
        this.changeView = changeView;
        this.balanceView = balanceView;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        double change;
        try {
            change = Double.parseDouble(changeView.getText().toString());
        } catch (Exception e) {
            change = 0.0;
        }
        double after = saleList.customerBalance - change;
        Toast.makeText(saleList, "الرصيد بعد الفاتورة: " + MPOSStatic.NumberFormatx2("" + after), Toast.LENGTH_LONG).show();
    }
}
