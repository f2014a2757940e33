/*
 * Lets one OnCheckedChangeListener serve two screens, choosing the behavior by the mode given at
 * construction. The activity is cast to the type the mode expects, so passing the wrong activity
 * for a mode throws ClassCastException.
 */
package melveno.reports;

import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shared OnCheckedChangeListener:
 *   - mode 0:     StockAuditActivity -> applyFilter()
 *   - other mode: login              -> show/hide the offline hint
 */
public final class ToggleActionListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final AppCompatActivity activity;

    public ToggleActionListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0: {
                StockAuditActivity host = (StockAuditActivity) activity;
                // In mode 0 the new checked state is ignored; applyFilter() reads what it needs
                // itself.
                host.applyFilter();
                break;
            }
            default: {
                login host = (login) activity;
                // A null helper text removes the hint when the box is unchecked.
                host.passwordLayout.setHelperText(isChecked
                        ? host.getString(R.string.login_offline_hint)
                        : null);
                break;
            }
        }
    }
}
