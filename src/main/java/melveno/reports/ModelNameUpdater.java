/*
 * Sets a button's text to the printer model name of a PrintDemo. Mode 0 reads it through
 * ReceiptPro; any other mode reads it through InvoiceA4.
 */
package melveno.reports;

import android.widget.Button;

public final class ModelNameUpdater implements Runnable {
    public final int mode;
    public final Button button;
    public final PrintDemo demo;

    public ModelNameUpdater(PrintDemo printDemo, Button button, int i) {
        this.mode = i;
        this.demo = printDemo;
        this.button = button;
    }

    @Override
    public final void run() {
        // Each branch reads the model and its display name from the same helper class, so the
        // receipt and A4 settings never mix.
        if (this.mode == 0) {
            this.button.setText(ReceiptPro.modelName(this.demo, ReceiptPro.getModel(this.demo)));
        } else {
            this.button.setText(InvoiceA4.modelName(this.demo, InvoiceA4.getModel(this.demo)));
        }
    }
}
