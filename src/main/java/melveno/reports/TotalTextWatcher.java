/*
 * Recomputes a sale's totals on every text change. grossTotal is baseEdit plus extraText, and
 * netTotal is grossTotal minus the SaleLists2 invoiceTotal, rounded to MPOSStatic.curnumber decimals
 * and shown in resultText. Any parse failure resets both totals and the display to zero.
 */
package melveno.reports;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;

public final class TotalTextWatcher implements TextWatcher {
    public final int mode;
    public final SaleLists2 saleLists;
    public final TextView extraText;
    public final EditText baseEdit;
    public final TextView resultText;

    public TotalTextWatcher(SaleLists2 saleLists2, TextView textView, EditText editText, TextView textView2, int i) {
        this.mode = i;
        this.saleLists = saleLists2;
        extraText = textView;
        baseEdit = editText;
        resultText = textView2;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // An unparseable extraText is first rewritten as "0" so the sum below can proceed. If even
        // that fails, both totals are zeroed and the method returns.
        try {
            Double.parseDouble(extraText.getText().toString());
        } catch (Exception exc) {
            try {
                extraText.setText("0");
            } catch (Exception exc2) {
                saleLists.grossTotal = 0.0d;
                saleLists.netTotal = 0.0d;
                resultText.setText("0");
                return;
            }
        }
        try {
            saleLists.grossTotal = Double.parseDouble(baseEdit.getText().toString()) + Double.parseDouble(extraText.getText().toString());
            // Example: base 10.5, extra 2.25,
            // invoiceTotal 1.0 and curnumber "1" give gross 12.75, and 11.75 rounds to 11.8.
            saleLists.netTotal = BigDecimal.valueOf(saleLists.grossTotal - saleLists.invoiceTotal).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP).doubleValue();
            resultText.setText("" + saleLists.netTotal);
        } catch (Exception exc3) {
            saleLists.grossTotal = 0.0d;
            saleLists.netTotal = 0.0d;
            resultText.setText("0");
        }
    }
}
