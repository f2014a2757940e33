/*
 * Reacts to a compound button's checked state. When it becomes checked, both radio buttons are
 * checked and the panel is made visible. When it becomes unchecked, nothing happens, so the panel
 * keeps whatever visibility it had.
 */
package melveno.reports;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public final class CashCheckListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Mode 0 and every other mode run identical steps, so the value does not change the outcome.
     */
    public final int mode;

    public final RadioButton firstRadio;

    public final RadioButton secondRadio;

    public final LinearLayout panel;

    public CashCheckListener(RadioButton radioButton, RadioButton radioButton2, LinearLayout linearLayout, int i) {
        this.mode = i;
        this.firstRadio = radioButton;
        this.secondRadio = radioButton2;
        this.panel = linearLayout;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.mode) {
            case 0:
                if (z) {
                    // Both radios are set to checked, not one checked and one cleared. The panel
                    // is only ever shown here, never hidden.
                    this.firstRadio.setChecked(true);
                    this.secondRadio.setChecked(true);
                    this.panel.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            default:
                if (z) {
                    this.firstRadio.setChecked(true);
                    this.secondRadio.setChecked(true);
                    this.panel.setVisibility(View.VISIBLE);
                    return;
                }
                return;
        }
    }
}
