package melveno.reports;

import android.content.DialogInterface;

public final class BarcodeDialogShowListener implements DialogInterface.OnShowListener {
    public final MultiBarcodeDialog dialog;

    /**
     * Creates a listener that wires the positive button once the dialog is shown.
     *
     * @param dialog Dialog.
     */
    public BarcodeDialogShowListener(MultiBarcodeDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Sets the click listener of the positive button.
     *
     * @param dialogInterface Shown dialog.
     */
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        this.dialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new BarcodeToggleClickListener(this.dialog, 1));
    }
}
