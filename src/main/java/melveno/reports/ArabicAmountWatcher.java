/*
 * Keeps a text view showing the input field's amount in Arabic words with SAR as the currency,
 * refreshing after each edit; mode is stored, but every value takes the same path.
 */
package melveno.reports;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;

public final class ArabicAmountWatcher implements TextWatcher {
    public final int mode;
    public final TextView output;
    public final EditText input;

    private void showAmountInWords(TextView output,EditText input,Editable viewheadertxt)
    {
        // Reads the field, not the Editable argument; the double becomes a BigDecimal through its
        // decimal string, so 0.1 stays 0.1 rather than its binary expansion.
        try {
            output.setText(NtoW.convertToArabic(BigDecimal.valueOf(Double.parseDouble(input.getText().toString())),"SAR"));
        } catch (Exception e1) {
            // An empty or non-numeric field, or any failure in the conversion, leaves the output
            // blank.
            output.setText("");
        }
    }

    public ArabicAmountWatcher(TextView output,EditText input,int mode){
        super();
        this.mode=mode;
        this.output=output;
        this.input=input;
    }

    @Override
    public final void afterTextChanged(Editable i) {
        // Every case, including default, makes the same call, so adding a mode needs no new case.
        switch(mode){
            case 0:
            {
                showAmountInWords(output,input,i);
                return;
            }
            case 1:
            {
                showAmountInWords(output,input,i);
                return;
            }
            case 2:
            {
                showAmountInWords(output,input,i);
                return;
            }
            case 3:
            {
                showAmountInWords(output,input,i);
                return;
            }
            case 4:
            {
                showAmountInWords(output,input,i);
                return;
            }
            case 5:
            {
                showAmountInWords(output,input,i);
                return;
            }
            case 6:
            {
                showAmountInWords(output,input,i);
                return;
            }
            default:
            {
                showAmountInWords(output,input,i);
                return;
            }
        }
    }

    @Override
    public final void onTextChanged(CharSequence p, int p2, int p3, int p1) {
    }

    @Override
    public final void beforeTextChanged(CharSequence p, int p2, int p3, int p1) {
    }

}
