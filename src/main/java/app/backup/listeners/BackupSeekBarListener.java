/*
 * Keeps the label beside a settings seek bar in step with its position, offset by one so the label
 * never shows less than 1.
 */
package app.backup.listeners;

import android.widget.SeekBar;

import melveno.mis.melveno.backup.ui.BackupSettingsActivity;

/**
 * Shows the selected value of a seek bar: mode 0 the backup interval in hours,
 * otherwise the maximum number of backups.
 */
public final class BackupSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final int mode;
    public final BackupSettingsActivity activity;

    public BackupSeekBarListener(BackupSettingsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int n, boolean b) {
        if (mode == 0) {
            // n is progress starting at zero, so 0 displays 1 hour and 11 displays 12;
            // BackupSettingsClickListener stores the same plus-one value when saving.
            activity.tvHoursValue.setText((n + 1) + " ساعة");
        } else {
            activity.tvMaxBackupsValue.setText(String.valueOf(n + 1));
        }
    }

    /**
     * Touch start and stop need no handling because the label updates on every progress change.
     */
    @Override public void onStartTrackingTouch(SeekBar seekBar) {}
    @Override public void onStopTrackingTouch(SeekBar seekBar) {}
}
