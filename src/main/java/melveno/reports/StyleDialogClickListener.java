/*
 * Opens one of two style dialogs for a PrintDemo when a view is tapped, passing the stored
 * callback unchanged: kind 0 picks ReceiptPro's dialog and every other kind picks InvoiceA4's.
 */
package melveno.reports;

/**
 * Click listener for {@link PrintDemo}: kind 0 opens the receipt style dialog,
 * any other kind opens the A4 invoice style dialog.
 */
public final class StyleDialogClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final PrintDemo demo;
    /**
     * Given as-is to whichever showStyleDialog is chosen; this listener never runs it itself.
     */
    public final java.lang.Runnable callback;

    public StyleDialogClickListener(PrintDemo demo, java.lang.Runnable callback, int kind) {
        this.demo = demo; this.callback = callback; this.kind = kind;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (kind) {
            case 0: {
                // kind 0 — ReceiptPro.showStyleDialog(demo, callback)
                ReceiptPro.showStyleDialog(demo, callback);
                break;
            }
            default: {
                // other kinds — InvoiceA4.showStyleDialog(demo, callback)
                InvoiceA4.showStyleDialog(demo, callback);
                break;
            }
        }
    }
}
