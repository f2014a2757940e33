/*
 * Takes check-change events from a compound button and leaves all state unchanged, whatever the
 * new checked value.
 */
package melveno.reports;

import android.widget.CompoundButton;

/**
 * Check listener that ignores every change.
 */
public final class NoOpCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Stored as given; onCheckedChanged behaves the same for every mode.
     */
    public final int mode;
    public NoOpCheckListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    private void ignoreChecked(CompoundButton buttonView, boolean isChecked) {}

    private void ignoreUnchecked(CompoundButton buttonView, boolean isChecked) {}
}
