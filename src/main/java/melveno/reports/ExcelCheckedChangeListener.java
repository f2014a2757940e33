/*
 * Reacts to checkboxes on the import screen by mode. Mode 0 refreshes the preview once rows are
 * loaded. Any other mode makes updateQtyCheckBox follow the changed box.
 */
package melveno.reports;

import android.widget.CompoundButton;

public final class ExcelCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final Excel2SQLiteActivity importActivity;
    public final int mode;

    public ExcelCheckedChangeListener(Excel2SQLiteActivity importActivity, int mode) {
        this.mode = mode;
        this.importActivity = importActivity;
      }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (mode) {
            case 0:
        Excel2SQLiteActivity activity = this.importActivity;
        // With no rows loaded there is nothing to preview, so the toggle is ignored.
        if (!activity.rows.isEmpty()) {
            activity.showPreview(true);
        }
                break;
            default:
                        Excel2SQLiteActivity screen = this.importActivity;
        screen.updateQtyCheckBox.setEnabled(isChecked);
        // Enabling and checking move together, so unchecking the source also clears the dependent
        // box and never leaves a disabled box checked.
        screen.updateQtyCheckBox.setChecked(isChecked);
                }
    }
}
