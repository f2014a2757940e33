/*
 * Links radio buttons so that checking the watched button also checks a target button. Every type
 * value, listed cases and default alike, runs the same branch: when isChecked is true the target
 * is set checked, and when a button is unchecked nothing happens. The type is stored and switched
 * on but changes no outcome.
 */
package melveno.reports;

import android.widget.CompoundButton;
import android.widget.RadioButton;

public final class CheckedRadioListener implements CompoundButton.OnCheckedChangeListener {
    public final RadioButton button;
    /**
     * Selector used by the switch in onCheckedChanged; values 0 to 10 and any other value all lead
     * to the same action.
     */
    public final int type;


    public CheckedRadioListener(RadioButton button, int type) {
        this.type = type;
        this.button = button;
    }

    public final void onCheckedChanged( CompoundButton buttonView, boolean isChecked) {
        // buttonView is not read; only the new checked state matters, so one instance can serve
        // any source button.
        switch (this.type) {
            case 0:
                // Only the checked transition is forwarded; unchecking the source never unchecks
                // the target.
                if (isChecked) {
                    this.button.setChecked(true);
                    break;
                }
                break;
            case 1:
                if (isChecked) {
                    this.button.setChecked(true);
                    break;
                }
            break;
            case 2:
                if (isChecked) {
                    this.button.setChecked(true);
                    break;
                }

            break;
            case 3:
                if (isChecked) {
                    this.button.setChecked(true);
                    break;
                }

            break;
            case 4:
                if (isChecked) {
                    this.button.setChecked(true);
                    break;
                }

            break;
            case 5:
                if (isChecked) {
                    this.button.setChecked(true);
                    break;
                }

                break;
            case 6:
                if (isChecked) {
                    this.button.setChecked(true);
                    break;
                }

                break;
            case 7:
                if (isChecked) {
                    this.button.setChecked(true);
                    break;
                }

                break;
            case 8:
                if (isChecked) {
                    this.button.setChecked(true);
                    break;
                }

                break;
            case 9:
                if (isChecked) {
                    this.button.setChecked(true);
                }

                break;
            case 10:
                if (isChecked) {
                    this.button.setChecked(true);
                }

                break;
            default:
                if (isChecked) {
                    this.button.setChecked(true);
                }
                break;
        }
    }
}
