/*
 * Handles taps for a MultiBarcodeDialog: kind 0 switches the camera scanner between running and
 * stopped, and any other kind calls the dialog's saveBarcode. The scanner branch reads and writes
 * the dialog's isSaving flag, barcodeScanner and btnScan, so that state is shared with the dialog.
 * The isSaving flag records whether the previous tap started decoding.
 */
package melveno.reports;

/**
 * Click listener for {@link MultiBarcodeDialog}: kind 0 turns the camera
 * scanner on or off, any other kind saves the barcode.
 */
public final class BarcodeToggleClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final MultiBarcodeDialog dialog;

    public BarcodeToggleClickListener(MultiBarcodeDialog dialog, int kind) {
        this.dialog = dialog; this.kind = kind;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (kind) {
            case 0: {
                {
                    // When isSaving is true, this tap stops the scanner. It pauses and hides the
                    // view, clears the flag and puts the camera icon back on the button.
                    if (dialog.isSaving) {
                        if (dialog.barcodeScanner != null) {
                            dialog.barcodeScanner.pause();
                            dialog.barcodeScanner.setVisibility(android.view.View.GONE);
                        }
                        dialog.isSaving = false;
                        if (dialog.btnScan != null) dialog.btnScan.setImageResource(android.R.drawable.ic_menu_camera);
                    } else {
                        // Camera permission check
                        if (androidx.core.content.ContextCompat.checkSelfPermission(dialog.context, android.Manifest.permission.CAMERA)
                                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                            // ActivityCompat.requestPermissions needs an Activity, so with any
                            // other context only the toast is shown.
                            if (dialog.context instanceof android.app.Activity) {
                                androidx.core.app.ActivityCompat.requestPermissions(
                                        (android.app.Activity) dialog.context,
                                        new String[]{android.Manifest.permission.CAMERA},
                                        2201);
                            }
                            android.widget.Toast.makeText(dialog.context,
                                    "اسمح باستخدام الكاميرا ثم اضغط زر الكاميرا مرة أخرى",
                                    android.widget.Toast.LENGTH_LONG).show();
                            // Leaves the switch without starting the scanner. Saving stays false,
                            // so the next tap runs the permission check again.
                            break;
                        }

                        // Shows the view, registers dismissListener for continuous decoding, then
                        // resumes the camera. Setting isSaving afterwards sends the next tap to the
                        // stop branch, and the button switches to the cancel icon.
                        dialog.barcodeScanner.setVisibility(android.view.View.VISIBLE);
                        dialog.barcodeScanner.decodeContinuous(dialog.scannerCallback);
                        dialog.barcodeScanner.resume();
                        dialog.isSaving = true;
                        dialog.btnScan.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
                    }
                }
                break;
            }
            default: {
                {
                    dialog.saveBarcode();
                }
                break;
            }
        }
    }
}
