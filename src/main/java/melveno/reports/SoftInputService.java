/*
 * Puts the focus on a field of a dialog and opens the soft keyboard for it.
 */
package melveno.reports;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class SoftInputService {
    public final Context context;
    public final EditText field;

    public SoftInputService(Context context, EditText field) {
        this.context = context;
        this.field = field;
    }

    public void show() {
        field.requestFocus();
        field.selectAll();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
    }
}
