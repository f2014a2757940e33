/*
 * Watches a compound button and, once it becomes checked, checks the linked radio button and hides
 * the linked layout. Both modes behave the same way, and unchecking changes nothing.
 */
package melveno.reports;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public final class CardCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final RadioButton radio;
    public final LinearLayout layout;

    public CardCheckListener(RadioButton radio, LinearLayout layout, int mode) {
        this.mode = mode;
        this.radio = radio;
        this.layout = layout;
    }

    @Override
    public final void onCheckedChanged(CompoundButton child, boolean isChecked) {
      switch (mode) {
         case 0:
            // Acting only on isChecked == true keeps the call to radio.setChecked from undoing
            // anything when the watched button is cleared.
            if (isChecked) {
                this.radio.setChecked(true);
                this.layout.setVisibility(View.GONE);
            }
            return;
         default:
            if (isChecked) {
                this.radio.setChecked(true);
                this.layout.setVisibility(View.GONE);
            }
            return;
      }
    }
}
