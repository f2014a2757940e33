/*
 * Shows an ErrorTip hint on an AutoCompleteTextView when more than two characters are typed but
 * the suggestion popup is not showing, meaning nothing matched. The mode passed at construction
 * picks the hint text. Modes 0 and 5 also suppress the hint when the text starts with a digit.
 * Work happens only after the text has changed; the other two callbacks do nothing.
 */
package melveno.reports;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;

public final class ProductNotFoundWatcher implements TextWatcher {

    public final AutoCompleteTextView view;
    /**
     * Values 0–6 are handled explicitly; any other value takes the default branch.
     */
    public final int mode;

    public ProductNotFoundWatcher(AutoCompleteTextView textview1,int mod) {
        this.mode=mod;
        this.view = textview1;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        AutoCompleteTextView textview;
        switch(mode){
            case 0:
                // text starting with a digit is taken as a barcode, no hint
                if (editable.length() > 2)
                    try {

                        // Parsing only the first character decides barcode versus name: "512x"
                        // parses and shows no hint, while "abc" throws and falls into the hint.
                        // Integer parsing uses Character.digit, so any Unicode decimal digit also
                        // counts.
                        Integer.valueOf(editable.toString().substring(0,1));
                    } catch (Exception e) {
                        textview = view;
                        // A visible popup means suggestions exist, so no hint is needed.
                        if (!textview.isPopupShowing())
                        {
                            ErrorTip.hint(textview,
                                    "\u0647\u0630\u0627 \u0627\u0644\u0645\u0646\u062a\u062c \u063a\u064a\u0631 \u0645\u0648\u062c\u0648\u062f \u0641\u064a \u0627\u0644\u0645\u062e\u0627\u0632\u0646");
                        }
                    }
                break;
            case 1:
                textview = view;
                // Unlike modes 0 and 5, a leading digit does not suppress the hint here.
                if (!textview.isPopupShowing() && editable.length() > 2)
                    ErrorTip.hint(textview,
                            "\u0647\u0630\u0627 \u0627\u0644\u0645\u0646\u062a\u062c \u063a\u064a\u0631 \u0645\u0648\u062c\u0648\u062f \u0641\u064a \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629");
                break;
            case 2:
                textview = view;
                if (!textview.isPopupShowing() && editable.length() > 2)
                    ErrorTip.hint(textview,
                            "\u0627\u0633\u0645 \u0627\u0644\u0639\u0645\u064a\u0644 \u063a\u064a\u0631 \u0645\u0648\u062c\u0648\u062f");
                break;
            case 3:
                textview = view;
                if (!textview.isPopupShowing() && editable.length() > 2)
                    ErrorTip.hint(textview,
                            "\u0627\u0633\u0645 \u0627\u0644\u0645\u0648\u0631\u062f \u063a\u064a\u0631 \u0645\u0648\u062c\u0648\u062f");
                break;
            // Same behaviour and message as mode 0.
            case 5:
                if (editable.length() > 2)
                    try {
                        Integer.valueOf(editable.toString().substring(0,1));
                    }catch (Exception e){
                        textview = view;
                        if (!textview.isPopupShowing())
                        {
                            ErrorTip.hint(textview,
                                    "\u0647\u0630\u0627 \u0627\u0644\u0645\u0646\u062a\u062c \u063a\u064a\u0631 \u0645\u0648\u062c\u0648\u062f \u0641\u064a \u0627\u0644\u0645\u062e\u0627\u0632\u0646");
                        }
                    }
                break;
            // Modes 6, 4 and any unlisted value share mode 1's message and checks.
            case 6:
            case 4:
                default:
                    textview = view;
                    if (!textview.isPopupShowing() && editable.length() > 2)
                        ErrorTip.hint(textview,
                                "\u0647\u0630\u0627 \u0627\u0644\u0645\u0646\u062a\u062c \u063a\u064a\u0631 \u0645\u0648\u062c\u0648\u062f \u0641\u064a \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629");
                    break;

            }
        }


    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
