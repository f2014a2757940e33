/*
 * A TextWatcher whose only effect is closing ErrorTip while the user types. With mode 0 every
 * callback does nothing. With any other mode, onTextChanged calls ErrorTip.dismiss() on each edit,
 * so a visible error tip disappears as soon as the field's text changes. The before and after
 * callbacks do nothing in either mode.
 */
package melveno.reports;

import android.text.Editable;
import android.text.TextWatcher;

public final class ErrorTipWatcher implements TextWatcher {
    private void onAfterEditable(Editable editable) {
    }

    private void onBeforeEditable(Editable editable) {
    }

    private void onChangeText(CharSequence s, int start, int before, int count) {
    }

    private void onBeforeChangeText(CharSequence s, int start, int count, int after) {
    }

    private void onTextUpdated(CharSequence s, int start, int before, int count) {
    }

    public final int mode;

    public ErrorTipWatcher(int mode) {
        this.mode = mode;
    }


    @Override
    public final void afterTextChanged(Editable editableView) {
        switch (mode) {
            case 0: {
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence cs, int start, int count, int after) {
        switch (mode) {
            case 0: {
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public final void onTextChanged(CharSequence cs, int start, int before, int count) {
        switch (mode) {
            case 0: {
                break;
            }
            default: {
                ErrorTip.dismiss();
                break;
            }
        }
    }

}
