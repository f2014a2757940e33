/*
 * Routes clicks on the ProductsAdd2 screen by the action code fixed at construction. Code 0 starts
 * barcode capture or toggles an inline camera preview, 1 opens a video in an external viewer, and
 * 2 shows the screen's managed dialog 1. Any other code asks for a new unit name in a text dialog.
 * Exceptions in the scan path are logged and those in the unit path swallowed, so a click that
 * throws does nothing.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

public final class ProductsAdd2ClickListener implements View.OnClickListener {
    public final int action;
    public final ProductsAdd2 screen;

    public ProductsAdd2ClickListener(ProductsAdd2 screen, int action) {
        this.action = action;
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                try {
                    // The shared scan state is reset before either capture path runs, so both
                    // paths begin with bdata empty and bdlistc at zero.
                    MPOSStatic.screenname = "P";
                    MPOSStatic.bdata = "";
                    MPOSStatic.bdlistc = 0;
                    if (!screen.bmode) {           // open the barcode capture screen
                        Intent inx = new Intent(screen, CaptureActivity.class);
                        screen.startActivity(inx);
                        screen.scannerView.setVisibility(View.GONE);
                    } else {
                        // When the barcode mode bmode is set, no new screen is started: one click
                        // shows the preview and starts the camera, and the next click hides it.
                        if (!screen.scannerView.isShown()) {                     // show camera preview container
                            screen.scannerView.setVisibility(View.VISIBLE);
                            screen.mCodeScanner.startPreview();                      // start camera preview
                        } else {
                            screen.scannerView.setVisibility(View.GONE);          // hide camera preview
                        }
                    }
                } catch (Exception ex) {
                    Log.e("ProductsAdd2ClickListener", "Could not start barcode capture", ex);
                }
                break;
            case 1:
                Intent inx = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/aFIIB-Okyes"));
                screen.startActivity(inx);
                break;
            case 2:  {
                screen.showDialog(1);

                break;
            }
            default:                              // ask for the name of a new unit
                try {

                    AlertDialog.Builder alert = new AlertDialog.Builder(screen);

                    EditText input = new EditText(screen);


                    alert.setView(input);
                    alert.setTitle("اضافة وحدة");
                    alert.setMessage("ادخل اسم الوحدة");


                    // Set up the buttons

                    alert.setPositiveButton("اضافة", null); // Set to null. We override the onclick
                    alert.setNegativeButton("تراجع", null);


                    final AlertDialog dialog = alert.create();

                    // The show listener receives the input field and mode 3. It is attached before
                    // show() so that it runs on the first display.
                    dialog.setOnShowListener(new OtpDialogShowListener(this, input, 3));

                    dialog.show();
                } catch (Exception ex) {
                }
                break;

        }
    }
}
