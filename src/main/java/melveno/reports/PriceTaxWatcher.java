/*
 * Recomputes purchase totals whenever the watched text changes. It treats the number in priceView
 * as a percentage and writes the tax, total, paid amount and balance back into the views and into
 * the PurchasesList fields totalValue, paidAmount and extraValue. All work happens in
 * onTextChanged and only while priceView has focus, so changes made while another view is focused
 * are ignored. The MPOSStatic tax switches pick the formula, and every rounded value uses
 * MPOSStatic.curnumber decimal places with half-up rounding.
 */
package melveno.reports;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.math.BigDecimal;

public final class PriceTaxWatcher implements TextWatcher {

    public final PurchasesList purchases;
    public final TextView priceView;
    /**
     * Base amount captured when the watcher is built; every recomputation starts again from it,
     * not from the last result.
     */
    public final String priceText;
    public final TextView taxAmountView;
    public final TextView totalView;
    public final RadioButton inclusiveCheck;
    public final EditText amountInput;
    public final TextView balanceView;
    public final TextView taxDetailView;

    public PriceTaxWatcher(PurchasesList purchases,
                           TextView priceView,
                           String priceText,
                           TextView taxAmountView,
                           TextView totalView,
                           RadioButton inclusiveCheck,
                           EditText amountInput,
                           TextView balanceView,
                           TextView taxDetailView) {
        this.purchases = purchases;
        this.priceView = priceView;
        this.priceText = priceText;
        this.taxAmountView = taxAmountView;
        this.totalView = totalView;
        this.inclusiveCheck = inclusiveCheck;
        this.amountInput = amountInput;
        this.balanceView = balanceView;
        this.taxDetailView = taxDetailView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        try {
            // Non-numeric text in priceView, including empty text, is replaced by "0" before any
            // formula reads it.
            Double.parseDouble(priceView.getText().toString());
        } catch (Exception ex) {
            priceView.setText("0");
        }

        // The tax formulas apply only when Switchtax is on and either taxactive or Switchtaxin is
        // set; otherwise the plain branch below runs.
        if ((MPOSStatic.taxactive || MPOSStatic.Switchtaxin) && MPOSStatic.Switchtax) {
            if (priceView.isFocused()) {
                purchases.totalValue = Double.valueOf(priceText);

                double vatRate = 0;
                // The rate comes from tax code 1. If the query fails, vatRate stays 0 and every
                // tax term becomes zero.
                try {
                    vatRate = purchases.sh.returnnumber(purchases.getApplicationContext(),
                            "SELECT   COALESCE(taxper,0)  FROM tbl_tax_cod where taxid=1");
                } catch (Exception ignored) {
                }

                try {
                    double rateFraction = vatRate / 100;
                    // Exclusive case: the base is grossed up by the rate and divided back out, so
                    // the result is the subtotal times the entered percentage. For example,
                    // subtotal 100, rate 15 and entry 10 give 115/1.15/100*10 = 10. With
                    // Switchtaxin the rate is taken out of the subtotal instead: 100/1.15/100*10
                    // gives 8.70 when curnumber is 2.
                    double basePrice = MPOSStatic.Switchtaxin ? 0.0 : purchases.totalValue * rateFraction;
                    double taxUnit = ((purchases.totalValue + basePrice) / (rateFraction + 1)) / 100 * Double.valueOf(priceView.getText().toString());
                    taxAmountView.setText(String.valueOf(
                            BigDecimal.valueOf(taxUnit)
                                    .setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP)
                                    .doubleValue()
                    ));

                    double totalBefore = 0;
                    // Sums cost times quantity over the adapter's current row count, reading each
                    // row from PurchasesList.arraylist at the same index.
                    for (int i = 0; i < PurchasesList.adapter.getCount(); i++) {
                        totalBefore += Double.parseDouble(PurchasesList.arraylist.get(i).getProductC().toString()) *
                                Double.parseDouble(PurchasesList.arraylist.get(i).getProductQ().toString());
                    }
                    double adjustedTotal;
                    if (MPOSStatic.Switchtaxin) {
                        // Inclusive prices are first divided by the value that formatTaxRate gives
                        // for the rate, and then the rounded tax amount is taken off.
                        adjustedTotal = (totalBefore / Double.parseDouble(PurchasesList.taxFactor(vatRate)))
                                - Double.parseDouble(taxAmountView.getText().toString());

                    } else {
                        adjustedTotal = totalBefore - Double.parseDouble(taxAmountView.getText().toString());

                    }
                    // Tax is charged on the reduced total. For example, rows totalling 200 with 10
                    // deducted at rate 15 give 190 + 28.5 = 218.5 as the new subtotal.
                    double taxValue = (adjustedTotal / 100) * vatRate;
                    purchases.totalValue = BigDecimal.valueOf(adjustedTotal + taxValue)
                            .setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP)
                            .doubleValue();
                    totalView.setText(String.valueOf(purchases.totalValue));

                    // When the radio button is not checked, the paid amount follows the new total,
                    // so the balance below comes out as zero.
                    if (!inclusiveCheck.isChecked()) {
                        amountInput.setText(String.valueOf(purchases.totalValue));
                    }

                    try {
                        balanceView.setText(String.valueOf(
                                BigDecimal.valueOf(Double.parseDouble(amountInput.getText().toString()) - purchases.totalValue)
                                        .setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP)
                                        .doubleValue()
                        ));
                        taxDetailView.setText(String.valueOf(taxValue));
                    } catch (Exception ex) {
                        // An unparsable paid amount or decimals setting clears both stored amounts
                        // and shows a zero balance.
                        purchases.paidAmount = 0;
                        purchases.extraValue = 0;
                        balanceView.setText("0");
                    }
                } catch (Exception ignored) {
                }
            }
        } else {
            try {
                if (priceView.isFocused()) {
                    purchases.totalValue = Double.valueOf(priceText);
                    // Without tax, the entered percentage is taken straight from the subtotal:
                    // subtotal 200 with entry 5 gives 10.
                    double taxUnit = (purchases.totalValue / 100) * Double.valueOf(priceView.getText().toString());
                    taxAmountView.setText(String.valueOf(
                            BigDecimal.valueOf(taxUnit)
                                    .setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP)
                                    .doubleValue()
                    ));

                    // The paid amount plus that figure, minus the subtotal, becomes the balance.
                    // For example, a paid amount of 200 gives pending 210 and balance 10.
                    purchases.paidAmount = Double.parseDouble(amountInput.getText().toString()) + Double.parseDouble(taxAmountView.getText().toString());
                    purchases.extraValue = BigDecimal.valueOf(purchases.paidAmount - purchases.totalValue)
                            .setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP)
                            .doubleValue();
                    balanceView.setText(String.valueOf(purchases.extraValue));

                    taxDetailView.setText("0");
                }
            } catch (Exception ex) {
                purchases.paidAmount = 0;
                purchases.extraValue = 0;
                balanceView.setText("0");
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
