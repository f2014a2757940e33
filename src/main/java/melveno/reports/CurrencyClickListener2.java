/*
 * Handles two buttons on the currency-change screen, chosen by mode. Mode 0 writes any changed
 * price or V1 flag of the selected currency to tbl_chgcurrency_cod, copies the selection into
 * MPOSStatic and closes the activity. Any other mode flips the activity's v1Flag and recomputes
 * the converted amount. All state lives in the mainchgcurruncy instance; this listener only reads
 * and writes its fields.
 */
package melveno.reports;

import android.view.View;

import java.math.BigDecimal;

import melveno.reports.CurrencyFormatter;

public final class CurrencyClickListener2 implements View.OnClickListener {
    public final int mode;
    public final mainchgcurruncy activity;

    public CurrencyClickListener2(mainchgcurruncy activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                mainchgcurruncy activity = this.activity;
                // Each UPDATE runs only when the screen value differs from the one loaded earlier
                // (storedPrice, storedFlag), so an unchanged screen writes nothing. The row is
                // picked by the id at the spinner's position, so currencyIds must line up index
                // for index with the spinner items.
                try {
                    if (activity.storedPrice != CurrencyFormatter.parseValue(activity.priceText)) {
                        String sql = "UPDATE tbl_chgcurrency_cod   SET chgcurrency_price = " + Double.parseDouble(activity.priceText.getText().toString()) + "   WHERE chgcurrency_id=" + ((String) activity.currencyIds.get(activity.currencySpinner.getSelectedItemPosition()));
                        activity.db.execSQL(activity.getApplicationContext(), sql);
                    }
                } catch (NumberFormatException e) {
                    return;
                }
                if (activity.storedFlag != activity.v1Flag) {
                    String sql = "UPDATE tbl_chgcurrency_cod   SET chgcurrency_V1='" + activity.v1Flag + "'   WHERE chgcurrency_id=" + ((String) activity.currencyIds.get(activity.currencySpinner.getSelectedItemPosition()));
                    activity.db.execSQL(activity.getApplicationContext(), sql);
                }
                // MPOSStatic is set even when no UPDATE ran, so the caller gets the chosen
                // currency either way.
                MPOSStatic.invcurname = activity.currencySpinner.getSelectedItem().toString();
                MPOSStatic.invcurprice = activity.priceText.getText().toString();
                MPOSStatic.invcurpricev1 = activity.v1Flag;
                activity.finish();
                break;
            }
            default: {
                mainchgcurruncy activity = this.activity;
                try {
                    // The flag is flipped before the calculation, so the formula below follows the
                    // new state.
                    if (activity.v1Flag) {
                        activity.v1Flag = false;
                    } else {
                        activity.v1Flag = true;
                    }
                    // True divides the amount by the price and false multiplies, rounding half up
                    // to MPOSStatic.curnumber places. Amount 100, price 4, curnumber "2": true
                    // gives "25.00", false gives "400.00".
                    String result = BigDecimal.valueOf(activity.v1Flag ? (Double.parseDouble(activity.amountText.getText().toString()) / Double.parseDouble(activity.priceText.getText().toString())) : (Double.parseDouble(activity.amountText.getText().toString()) * Double.parseDouble(activity.priceText.getText().toString()))).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).toString();
                    activity.resultView.setText("" + result);
                    // The same value goes to both result and total, with the discount reset to 0.
                    activity.discountView.setText("0");
                    activity.totalView.setText("" + result);
                } catch (Exception ignored) {
                    break;
                }
                break;
            }
        }
    }
}
