/*
 * Reveals a panel in place of a hidden view, sets a label and sets the owner's safeSwitch, with
 * the combination picked by mode.
 */
package melveno.reports;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ChequeToggleClickListener implements View.OnClickListener {

    public final int mode;
    public final delsnad owner;
    public final TextView hiddenView;
    public final LinearLayout panel;
    public final TextView label;

    public ChequeToggleClickListener(delsnad owner, TextView hiddenView, LinearLayout panel, TextView label, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.hiddenView = hiddenView;
        this.panel = panel;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        // Every mode hides hiddenView and shows panel. Only the label and the switch differ. Mode
        // 0 gives "return the amount to the safe" with the switch on. Mode 1 gives "cancel the
        // amount from the safe" with it off. Mode 2 gives the cancel text with the switch on. Any
        // other value gives the return text with the switch off.
        switch (this.mode) {
            case 0:
                this.hiddenView.setVisibility(View.GONE);
                this.panel.setVisibility(View.VISIBLE);
                this.label.setText("إرجاع المبلغ للصندوق");
                this.owner.safeSwitch.setChecked(true);
                break;

            case 1:
                this.hiddenView.setVisibility(View.GONE);
                this.panel.setVisibility(View.VISIBLE);
                this.label.setText("إلغاء المبلغ من الصندوق");
                this.owner.safeSwitch.setChecked(false);
                break;

            case 2:
                this.hiddenView.setVisibility(View.GONE);
                this.panel.setVisibility(View.VISIBLE);
                this.label.setText("إلغاء المبلغ من الصندوق");
                this.owner.safeSwitch.setChecked(true);
                break;

            default:
                this.hiddenView.setVisibility(View.GONE);
                this.panel.setVisibility(View.VISIBLE);
                this.label.setText("إرجاع المبلغ للصندوق");
                this.owner.safeSwitch.setChecked(false);
                break;
        }
    }
}
