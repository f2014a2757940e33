/*
 * Recomputes the currency conversion fields of a mainchgcurruncy screen whenever a watched text
 * field changes. Only afterTextChanged does any work. It reads amount, rate, paid and total
 * directly from the activity's fields instead of from the Editable passed in, so one class can
 * watch any of them. The mode chosen at construction picks the formula, and every parse or
 * rounding failure is swallowed, which leaves the fields unchanged.
 */
package melveno.reports;

import android.text.Editable;
import android.text.TextWatcher;

import java.math.BigDecimal;

public final class CurrencyTextWatcher implements TextWatcher {
    public final int mode;
    public final mainchgcurruncy activity;

    public CurrencyTextWatcher(mainchgcurruncy mainchgcurruncy, int i) {
        mode = i;
        activity = mainchgcurruncy;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Modes 0 and 1 run identical code; every other value runs the change calculation.
        switch (mode) {
            case 0:
                try {
                    double mdbl = Double.parseDouble(activity.amountField.getText().toString());
                    // Divides or multiplies the amount by the rate according to v1Flag, then
                    // rounds to curnumber decimals with rounding mode ROUND_HALF_UP. Example:
                    // amount 10, rate 3.75, dividing, curnumber "2": 10 / 3.75 = 2.666…, which
                    // rounds to 2.67. Total and change both show 2.67, and paid is reset to 0.
                    BigDecimal bigdecimal = BigDecimal.valueOf(activity.v1Flag ? mdbl / Double.parseDouble(activity.rateField.getText().toString()) : mdbl * Double.parseDouble(activity.rateField.getText().toString())).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP);
                    activity.totalField.setText("" + bigdecimal);
                    activity.paidField.setText("0");
                    activity.changeField.setText("" + bigdecimal);
                } catch (Exception exception) {
                }
                break;
            case 1:
                try {
                    double mdbl = Double.parseDouble(activity.amountField.getText().toString());
                    BigDecimal bigdecimal = BigDecimal.valueOf(activity.v1Flag ? mdbl / Double.parseDouble(activity.rateField.getText().toString()) : mdbl * Double.parseDouble(activity.rateField.getText().toString())).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP);
                    activity.totalField.setText("" + bigdecimal);
                    activity.paidField.setText("0");
                    activity.changeField.setText("" + bigdecimal);
                } catch (Exception exception) {
                }
                break;
            default:
                try {
                    // Change is paid minus total. For example, paid 5 and total 2.67 give 2.33,
                    // and that rounded value is shown as a float.
                    double mdbl = Double.parseDouble(activity.paidField.getText().toString()) - Double.parseDouble(activity.totalField.getText().toString());
                    float flt = BigDecimal.valueOf(mdbl).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).floatValue();
                    activity.changeField.setText("" + flt);
                } catch (Exception exception) {
                }
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
