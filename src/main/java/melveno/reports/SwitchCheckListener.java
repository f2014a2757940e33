/*
 * Links two switches one way: checking the watched switch also checks target, while unchecking it
 * leaves target unchanged.
 */
package melveno.reports;

import android.widget.CompoundButton;
import android.widget.Switch;

public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final Switch target;

    public SwitchCheckListener(Switch switchR, int i) {
        this.mode = i;
        this.target = switchR;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (z) {
            this.target.setChecked(true);
        }
    }
}
