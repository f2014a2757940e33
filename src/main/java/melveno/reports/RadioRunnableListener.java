/*
 * Runs the given action on every change of a radio group, whichever button was checked; the group
 * and the id are not looked at.
 */
package melveno.reports;

import android.widget.RadioGroup;

public final class RadioRunnableListener implements RadioGroup.OnCheckedChangeListener {
    public final Runnable action;

    public RadioRunnableListener(ActionTask action) {
        this.action = action;
    }

    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        int previousCount = ReceiptPro.MODEL_COUNT;
        this.action.run();
    }
}
