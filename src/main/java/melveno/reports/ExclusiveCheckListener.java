/*
 * Clears the linked check box each time the observed button turns on, so both are never left on
 * from this side. Turning the observed button off leaves the other box alone. Both switch branches
 * do the same thing, so the value of mode does not change the result.
 */
package melveno.reports;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Unchecks the given check box whenever the observed button gets checked.
 */
public final class ExclusiveCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final CheckBox checkBox;
    public ExclusiveCheckListener(CheckBox checkBox, int mode) {
        this.mode = mode;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0:
                if (isChecked) {
                    checkBox.setChecked(false);
                }
                break;
            default:
                if (isChecked) {
                    checkBox.setChecked(false);
                }
                break;
        }
    }
}
