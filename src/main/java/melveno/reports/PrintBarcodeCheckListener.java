/*
 * Copies a checkbox change into a PrintOption and restarts the printbarm idle timer.
 */
package melveno.reports;

import android.widget.CompoundButton;

public final class PrintBarcodeCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final printbarm printer;
    public final PrintOption target;

    public PrintBarcodeCheckListener(printbarm printer, PrintOption target) {
        this.printer = printer;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        // Changes made while programmatic is set are dropped, so neither the option nor the timer
        // is touched.
        if (!this.printer.programmatic) {
            this.target.setBooleanOption(isChecked);
            this.printer.resetIdleTimer();
        }
    }
}
