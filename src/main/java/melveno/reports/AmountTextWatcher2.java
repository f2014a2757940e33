/*
 * A TextWatcher that reacts only after the text changes, in one of two modes chosen by `kind`. In
 * kind 0, `activity` is a PaidActivity, `owner` is a TextView and the typed amount is shown in
 * words. In any other kind, `activity` is a printbarm and `owner` is a PrintSettingCallback, and the
 * typed number updates the label spec. The other TextWatcher callbacks do nothing.
 */
package melveno.reports;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;

/**
 * مراقب نص: الحالة 0 تكتب المبلغ كتابةً، والحالة الأخرى تطبّق قيمة عددية على إعدادات الملصق.
 */
public final class AmountTextWatcher2 implements TextWatcher {

    public final AppCompatActivity activity;
    public final Object owner;
    public final EditText editText;

    public final int kind;

    public AmountTextWatcher2(AppCompatActivity activity, Object owner, EditText editText, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.owner = owner;
        this.editText = editText;
    }

    private void afterChangeNoop(CharSequence s, int start, int before, int count) {
    }

    private void beforeChangeNoop(CharSequence s, int start, int count, int after) {
    }

    private void changeNoop(CharSequence s, int start, int before, int count) {
    }

    private void changedNoop(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (kind) {
            case 0: {
                TextView amountTotal = (TextView) owner;
                try {
                    ((PaidActivity) activity).selectedPosition = -1;
                    amountTotal.setText(NtoW.convertToArabic(BigDecimal.valueOf(
                            Double.parseDouble(editText.getText().toString())), "SAR"));
                    return;
                } catch (Exception e) {
                    amountTotal.setText("");
                    return;
                }
            }
            default: {
                printbarm activity2 = (printbarm) activity;
                // updatingUi is checked first, so text the screen sets in code does not feed
                // back into the spec.
                if (!activity2.updatingUi) {
                    try {
                        // Western digits are used, and both the Arabic decimal separator (U+066B)
                        // and a comma become '.'. This lets "2,5" parse as 2.5.
                        String text = LabelRenderer.toWesternDigits(s.toString()).replace((char) 1643, '.').replace(',', '.').trim();
                        // Partial input such as "", "-" or "." is ignored until it forms a number.
                        if (!text.isEmpty() && !text.equals("-") && !text.equals(".")) {
                            ((PrintSettingCallback) owner).onResult(Float.parseFloat(text));
                            // The value is applied first and then clamped. Preset buttons are
                            // rebuilt only when width or height changed. Parse failures are
                            // silently ignored.
                            activity2.spec.clamp();
                            EditText editText2 = editText;
                            if (editText2 == activity2.widthInput || editText2 == activity2.heightInput) {
                                activity2.buildPresetButtons();
                            }
                            activity2.resetIdleTimer();
                        }
                    } catch (Exception e2) {
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
