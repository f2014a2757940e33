/*
 * Copies a checkbox change into a PrintSettingCallback and restarts the printbarm idle timer.
 */
package melveno.reports;

import android.widget.CompoundButton;

public final class PrintBarcodeCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final printbarm printer;
    public final PrintSettingCallback target;

    public PrintBarcodeCheckListener(printbarm printer, PrintSettingCallback target) {
        this.printer = printer;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        // Changes made while updatingUi is set are dropped, so neither the option nor the timer
        // is touched.
        if (!this.printer.updatingUi) {
            this.target.onResult(isChecked);
            this.printer.resetIdleTimer();
        }
    }
}
