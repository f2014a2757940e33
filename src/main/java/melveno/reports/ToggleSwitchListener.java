/*
 * Reacts to one of two toggles on a customer row. The toggle with kind 0 shows vs and hides vx,
 * and any other kind does the reverse. Each then fills vstxt with the value the row's adapter
 * returns for type "0" or "1" respectively.
 */
package melveno.reports;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

public final class ToggleSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final CustomerRowClickListener rowListener;
    public final Switch vs;
    public final Switch vx;
    public final EditText vstxt;

    public ToggleSwitchListener(CustomerRowClickListener customerRowClickListener, Switch r2, Switch r3, EditText editText, int i) {
        this.kind = i;
        this.rowListener = customerRowClickListener;
        this.vs = r2;
        this.vx = r3;
        this.vstxt = editText;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.kind) {
            case 0:
                // Only the switch-on event acts; turning the toggle off returns without touching
                // any view or text.
                if (z) {
                    this.vs.setVisibility(View.VISIBLE);
                    this.vx.setVisibility(View.GONE);
                    // The next receipt number, turned into text.
                    this.vstxt.setText("" + cusListAdapter.nextBalanceReceiptNo(this.rowListener.adapter, "0"));
                    return;
                }
                return;
            default:
                if (z) {
                    this.vs.setVisibility(View.GONE);
                    this.vx.setVisibility(View.VISIBLE);
                    this.vstxt.setText("" + cusListAdapter.nextBalanceReceiptNo(this.rowListener.adapter, "1"));
                    return;
                }
                return;
        }
    }
}
