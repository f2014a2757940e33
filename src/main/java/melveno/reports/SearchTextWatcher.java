/*
 * Watches a name search box and, once more than two characters are typed with no suggestion popup
 * open, treats the name as unknown. It then zeroes the total, clears one id on the owner screen
 * and shows a hint. The mode picks which field is cleared: noteText for 0, extraText for 1,
 * pendingText for 2, and pendingValue for any other value. Modes 0 and 1 use the customer hint,
 * and the rest use the supplier hint.
 */
package melveno.reports;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

// Clears the selected customer or supplier when the typed name matches no suggestion
public final class SearchTextWatcher implements TextWatcher {
    public final int mode;
    public final trnsferbcs owner;
    public final AutoCompleteTextView searchView;
    public final TextView totalText;

    public SearchTextWatcher(int i, AutoCompleteTextView searchView, TextView totalText, trnsferbcs owner) {
        this.mode = i;
        this.owner = owner;
        this.searchView = searchView;
        this.totalText = totalText;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        switch (mode) {
            case 0:
                // Two characters or fewer never clear anything, so a short partial entry keeps the
                // earlier selection. An open popup means suggestions still match, so the selection
                // stays.
                if (editable.length() > 2 && !searchView.isPopupShowing()) {
                    totalText.setText("0");
                    owner.noteText = "";
                    ErrorTip.hint(searchView, "اسم العميل غير موجود");
                }
                return;
            case 1:
                if (editable.length() > 2 && !searchView.isPopupShowing()) {
                    totalText.setText("0");
                    owner.extraText = "";
                    ErrorTip.hint(searchView, "اسم العميل غير موجود");
                }
                return;
            case 2:
                if (editable.length() > 2 && !searchView.isPopupShowing()) {
                    owner.pendingText = "";
                    totalText.setText("0");
                    ErrorTip.hint(searchView, "اسم المورد غير موجود");
                }
                return;
            default:
                if (editable.length() > 2 && !searchView.isPopupShowing()) {
                    owner.pendingValue = "";
                    totalText.setText("0");
                    ErrorTip.hint(searchView, "اسم المورد غير موجود");
                }
                return;
        }
    }
}
