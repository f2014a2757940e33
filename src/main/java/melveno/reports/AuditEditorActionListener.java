/*
 * Handles the keyboard action of a text field for one of two targets, cast from Object according
 * to the mode. Mode 0 expects a MultiBarcodeDialog; other modes expect a StockAuditViewHolder. A target
 * of the wrong type throws ClassCastException.
 */
package melveno.reports;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class AuditEditorActionListener implements TextView.OnEditorActionListener {
    public AuditEditorActionListener(Object object, int i) {
        mode = i;
        target = object;
    }

    public final int mode;
    public final Object target;

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        boolean blnInput = false;
        switch (mode) {
            case 0:
                boolean handled = true;
                // Worked cases: Done always saves and returns true, and Enter on key-down also
                // saves. Enter on key-up is consumed without saving, while any other action
                // returns false. A null KeyEvent counts as no Enter.
                if (keyevent != null && keyevent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    blnInput = true;
                // Submit on the Done action or when Enter is pressed down
                if (i != EditorInfo.IME_ACTION_DONE && (!blnInput || keyevent.getAction() != KeyEvent.ACTION_DOWN))
                    handled = blnInput;
                else
                    ((MultiBarcodeDialog) target).saveBarcode();
                return handled;
            default:
                // Returning false lets the framework still run its default Done handling after the
                // scanner is armed.
                if (i == EditorInfo.IME_ACTION_DONE)
                    ((StockAuditViewHolder) target).activity.armScanner();
                return false;
        }
    }
}
