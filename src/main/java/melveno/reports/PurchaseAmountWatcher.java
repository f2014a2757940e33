/*
 * Recomputes a purchase's subtotal and balance whenever the amount text changes while the amount
 * field has focus. The subtotal is the typed amount plus a fixed addend, rounded to the currency's
 * decimal places, and the balance is paid plus extra minus that subtotal. Results go both to the
 * shared PurchasesList fields and to the total and balance views, so other code reading
 * `totalValue` or `extraValue` sees the latest values. Nothing is recomputed when
 * `MPOSStatic.Switchtaxin` is set.
 */
package melveno.reports;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;

public final class PurchaseAmountWatcher implements TextWatcher {

    public final PurchasesList purchases;

    /**
     * Fixed amount added to every typed amount before rounding.
     */
    public final double addend;

    public final TextView amountView;

    public final TextView totalView;

    public final EditText paidEdit;
    public final TextView extraView;

    public final TextView balanceView;

    public PurchaseAmountWatcher(PurchasesList purchaseslist, TextView textview2, double d, TextView textview3, EditText edittext, TextView textview4, TextView textview5)
    {
        this.purchases = purchaseslist;
        this.amountView = textview2;
        this.addend = d;
        this.totalView = textview3;
        this.paidEdit = edittext;
        this.extraView = textview4;
        this.balanceView = textview5;
    }

    @Override
    public final void afterTextChanged( Editable editable)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged( CharSequence charsequence, int i, int j, int k)
    {
        try {
                // Only edits made while this view has focus trigger a recompute, so programmatic
                // text changes elsewhere don't.
                if (amountView.isFocused()) {
                    
                    // An unparsable amount is reset to "0" so the parse just below cannot fail on
                    // it.
                    try {
                        Double.parseDouble(amountView.getText().toString());
                    }catch (Exception e){
                        amountView.setText("0");
                    }
                    if (!MPOSStatic.Switchtaxin) {
                        
                        // Scale comes from `MPOSStatic.curnumber`; e.g. amount 12.5, addend 3.125,
                        // curnumber "2" gives 15.625, rounded half up to 15.63.
                        purchases.totalValue = BigDecimal.valueOf(Double.parseDouble(amountView.getText().toString()) + addend).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();

                        totalView.setText("" + purchases.totalValue);

                        try {
                            // If paid or extra text is not a number, paid is reset to "0" and the
                            // balance view keeps its old value.
                            purchases.paidAmount =Double.parseDouble(paidEdit.getText().toString())+ Double.parseDouble(extraView.getText().toString());

                            // With paid 20, extra 0 and subtotal 15.63, the difference rounds to
                            // 4.37.
                            purchases.extraValue= BigDecimal.valueOf(purchases.paidAmount - purchases.totalValue).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();

                            balanceView.setText("" +purchases.extraValue);
                        }catch (Exception e){
                            paidEdit.setText("0");
                        }
                    }

                }
        } catch (Exception e) {
            // Any other failure, such as a non-numeric `curnumber`, shows just the addend as the
            // total.
            totalView.setText("" + addend);
        }

    }
}
