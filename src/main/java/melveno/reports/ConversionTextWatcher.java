/*
 * Keeps three numeric EditTexts in step: an input, a factor and a result. Mode 0 works in
 * afterTextChanged and divides; every other mode works in onTextChanged and multiplies. Each
 * computed value is rounded half-up to the number of decimals given by MPOSStatic.curnumber and
 * written as a double string. Focus checks decide which field the user is editing, so only that
 * field drives the recalculation.
 */
package melveno.reports;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;

public final class ConversionTextWatcher implements TextWatcher {
    public final int mode;
    public final EditText inputEdit;
    public final EditText factorEdit;
    public final EditText resultEdit;

    public ConversionTextWatcher(EditText editText1, EditText editText2, EditText editText3, int i) {
        this.mode = i;
        this.inputEdit = editText1;
        this.factorEdit = editText2;
        this.resultEdit = editText3;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Only mode 0 reacts after the text changes; other modes do their work in onTextChanged.
        switch (this.mode) {
            case 0:
                EditText editText1 = this.inputEdit;
                boolean focused;
                try {
                    focused = editText1.isFocused();
                } catch (Exception e) {
                    return;
                }
                EditText editText2 = this.factorEdit;
                EditText editText3 = this.resultEdit;
                try {
                    // When MPOSStatic.tottocount is set, typing in the input gives result = input
                    // / factor. For example, 10 / 4 with curnumber "2" gives 2.50, which is shown
                    // as "2.5".
                    if (focused && MPOSStatic.tottocount) {
                        try {
                            BigDecimal bigDecimalScale = BigDecimal.valueOf(Double.parseDouble(editText1.getText().toString()) / Double.parseDouble(editText2.getText().toString())).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP);
                            editText3.setText("" + bigDecimalScale.doubleValue());
                        } catch (Exception e) {
                            // Any failure here, such as an empty or non-numeric field, shows "0"
                            // in the result. Division by zero also lands here, because
                            // BigDecimal.valueOf rejects Infinity.
                            editText3.setText("0");
                        }
                    }
                    // Without tottocount, the same division solves for the factor instead: factor
                    // = input / result.
                    if (editText1.isFocused() && !MPOSStatic.tottocount) {
                        BigDecimal bigDecimalScale2 = BigDecimal.valueOf(Double.parseDouble(editText1.getText().toString()) / Double.parseDouble(editText3.getText().toString())).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP);
                        editText2.setText("" + bigDecimalScale2.doubleValue());
                    }
                    // Editing the result also recomputes factor = input / result, but only when
                    // the input is non-zero. With input 0, the factor keeps its current value.
                    if (editText3.isFocused()) {
                        if (Double.parseDouble(editText1.getText().toString()) != 0.0d) {
                            BigDecimal bigDecimalScale3 = BigDecimal.valueOf(Double.parseDouble(editText1.getText().toString()) / Double.parseDouble(editText3.getText().toString())).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP);
                            editText2.setText("" + bigDecimalScale3.doubleValue());
                        }
                    }
                    // Failures in the last two branches are swallowed by the outer catch and leave
                    // the target field unchanged.
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (this.mode) {
            default:
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Mode 0 is handled in afterTextChanged; every other mode multiplies here.
        switch (this.mode) {
            case 0:
                return;
            default:
                EditText editText1 = this.inputEdit;
                try {
                    if (editText1.isFocused()) {
                        // result = input * factor, rounded to curnumber decimals. For example, 3 *
                        // 2.5 with curnumber "3" gives 7.500, shown as "7.5". Parse errors leave
                        // the result untouched.
                        BigDecimal bigDecimalScale = BigDecimal.valueOf(Double.parseDouble(editText1.getText().toString()) * Double.parseDouble(this.factorEdit.getText().toString())).setScale(Integer.parseInt(MPOSStatic.curnumber), BigDecimal.ROUND_HALF_UP);
                        this.resultEdit.setText("" + bigDecimalScale.doubleValue());
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
        }
    }
}
