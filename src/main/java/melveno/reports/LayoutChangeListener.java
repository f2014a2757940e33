/*
 * Recomputes a party's remaining balance and shows it whenever the watched view's layout changes.
 * Index 0 treats the activity as CusList and any other index treats it as supplier_list, so the
 * activity must be of the matching type or the cast throws.
 */
package melveno.reports;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;

public class LayoutChangeListener implements View.OnLayoutChangeListener {
    private final AppCompatActivity activity;
    private final int index;
    public LayoutChangeListener(AppCompatActivity activity, int index) { this.index = index; this.activity = activity; }
    @Override
    public void onLayoutChange(View view, int i, final int i1, int i2, final int i3, int oldLeft, final int oldTop, int i5, final int oldBottom) {
        switch (index) {
            case 0: {
                CusList activity2 = ((CusList)activity);
                // In sync-to-PC mode the balance is the sum of the customer's debit invoices plus
                // the sum of debt minus credit from the balance table. COALESCE turns a missing
                // sum into 0, so invoices of 150 with debt 80 and credit 30 give 200, and a
                // customer with no rows gives 0.
                if(MPOSStatic.issynctopc) {
                    activity2.totalDue = activity2.dbTools2.returnnumber(activity2.getApplicationContext()
                            ,"SELECT COALESCE((SELECT SUM(invoice_amount) FROM tbl_customers_debit_mst WHERE customerid = " + activity2.customerId + "), 0) + COALESCE((SELECT SUM(debt_amount - credit_amount) FROM tbl_customers_Balance_mst WHERE customerid = " + activity2.customerId + "), 0)");
                }else {
                    activity2.totalDue = activity2.customerBalance(activity2.customerId);
                }
                BigDecimal n1 = BigDecimal.valueOf(activity2.totalDue);
                // curnumber sets the number of decimals and must parse as an integer or parseInt
                // throws. With 2 decimals, a total of 12.345 shows as 12.35 under half-up
                // rounding.
                activity2.totalAmountView.setText("" + n1.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP));
                break;
            }
            default: {
                supplier_list activity2 = ((supplier_list)activity);
                activity2.remainingTotal = activity2.getBalance(activity2.customerId);
                BigDecimal n1 = BigDecimal.valueOf(Double.parseDouble("" + activity2.remainingTotal));
                activity2.totalTextView.setText("" + n1.setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP));
                break;
            }
        }
    }
}
