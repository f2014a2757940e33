/*
 * Watches the paid amount of a payment dialog and shows the change, or the discount percentage of a
 * return line. The constructor picks the mode: the sale payment (SaleList), the purchase payment
 * (PurchasesList) or a line of the sales return (SaleItemClickListener). Amounts are rounded half
 * up to MPOSStatic.curnumber places.
 */
package melveno.reports;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;

public final class PayTextWatcher implements TextWatcher {
    public final int mode;
    public final Object owner;
    public final TextView discountField;
    public final EditText inputField;
    public final TextView resultView;
    public final Object extra;

    /** Sale payment: paid is pay plus discount (pay alone with tax on the invoice), the change is paid minus the net total. */
    public PayTextWatcher(SaleList saleList, EditText discount, EditText pay, TextView change, CheckBox toBalance) {
        this.mode = 0;
        this.owner = saleList;
        this.discountField = discount;
        this.inputField = pay;
        this.resultView = change;
        this.extra = toBalance;
    }

    /** Purchase payment, the same rule against the purchase subtotal. */
    public PayTextWatcher(PurchasesList purchases, TextView discount, EditText pay, TextView change, CheckBox toBalance) {
        this.mode = 1;
        this.owner = purchases;
        this.discountField = discount;
        this.inputField = pay;
        this.resultView = change;
        this.extra = toBalance;
    }

    /** Return line: a discount percentage gives the discount amount of the line's price. */
    public PayTextWatcher(SaleItemClickListener line, EditText percent, EditText price, EditText discount, EditText note) {
        this.mode = 2;
        this.owner = line;
        this.inputField = percent;
        this.discountField = price;
        this.resultView = discount;
        this.extra = note;
    }

    private static double number(TextView view) {
        try {
            return Double.parseDouble(view.getText().toString());
        } catch (Exception e) {
            return 0.0;
        }
    }

    private static double round(double value) {
        return BigDecimal.valueOf(value).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** With tax on the invoice the discount watchers take the discount off the total, so it is not paid again. */
    private double discountPaid() {
        return !MPOSStatic.taxactive && !MPOSStatic.Switchtaxin || !MPOSStatic.Switchtax ? number(discountField) : 0.0;
    }

    /** Shows the add-to-balance box only while there is change and the setting allows it. */
    private void showToBalance(double change) {
        CheckBox box = (CheckBox) extra;
        if (change > 0 && MPOSStatic.addtobln) {
            box.setVisibility(View.VISIBLE);
        } else {
            box.setVisibility(View.GONE);
            box.setChecked(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            switch (mode) {
                case 0: {
                    SaleList sl = (SaleList) owner;
                    sl.paidAmount = number(inputField) + discountPaid();
                    double change = round(sl.paidAmount - sl.netTotal);
                    sl.changeAmount = change;
                    sl.remainingAmount = change < 0 ? -change : 0.0;
                    resultView.setText(String.valueOf(change));
                    showToBalance(change);
                    return;
                }
                case 1: {
                    PurchasesList purchases = (PurchasesList) owner;
                    purchases.paidAmount = number(inputField) + discountPaid();
                    double change = round(purchases.paidAmount - purchases.totalValue);
                    purchases.extraValue = change;
                    resultView.setText(String.valueOf(change));
                    showToBalance(change);
                    return;
                }
                default: {
                    if (!inputField.isFocused()) return;
                    // the discount watcher keeps the price field at the price less the discount
                    double price = number(discountField) + number(resultView);
                    double percent = number(inputField);
                    resultView.setText(String.valueOf(round(price / 100.0 * percent)));
                    ((EditText) extra).setText(percent > 0 ? "خصم: نسبة " + percent + "%" : "");
                    return;
                }
            }
        } catch (Exception e) {
            resultView.setText("0");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
