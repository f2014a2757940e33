/*
 * Dispatches the ProductsAdd screen's buttons by the action code given to the constructor. The
 * actions are barcode scanning (a separate capture screen or the inline scanner view), a tutorial
 * video, dialog 1, and a dialog asking for a new unit name. Scanning first resets shared static
 * scan state in MPOSStatic. Exceptions in scanning are logged and reported to the user, and
 * exceptions in the unit dialog are swallowed.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Click listener for the buttons of ProductsAdd.
 */
public final class ProductsAddClickListener implements View.OnClickListener
{
    // 0=scan barcode, 1=open tutorial video, 2=show dialog 1, other=add unit
    public final int action;
    public final ProductsAdd products;

    public ProductsAddClickListener(ProductsAdd products, int action)
    {
        this.action = action;
        this.products = products;
    }

    @Override
    public final void onClick(View v)
    {
        switch (action)
        {
            case 0: {
                ProductsAdd products = this.products;
                try
                {
                    // Reset before each scan start: screenname is set to "P", bdata is emptied and
                    // bdlistc is zeroed, so nothing from an earlier scan carries over.
                    MPOSStatic.screenname = "P";
                    MPOSStatic.bdata="";
                    MPOSStatic.bdlistc=0;
                    if (!products.barcodeModeOn) {
                        Intent IntentMyPrinter = new Intent(products, CaptureActivity.class);
                        products.startActivity(IntentMyPrinter);
                        products.scannerView.setVisibility(View.GONE);
                    } else {
                        // In inline mode the button toggles the view; the camera preview is
                        // started only when the view is shown, and hiding it does not stop the
                        // preview here.
                        if (!products.scannerView.isShown()) {
                            products.scannerView.setVisibility(View.VISIBLE);
                            products.codeScanner.startPreview();
                        } else {
                            products.scannerView.setVisibility(View.GONE);
                        }
                    }
                }
                catch (Exception ex)
                {
                    Log.e("ProductsAddClickListener", "Unable to start barcode scanning", ex);
                    Toast.makeText(products, "تعذر تشغيل قارئ الباركود", Toast.LENGTH_SHORT).show();
                }

            }
            break;

            case 1: {
                String url = "https://youtu.be/aFIIB-Okyes";
                // The video opens through an ACTION_VIEW intent, so the system picks the app that
                // handles the link.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                products.startActivity(i);
            }
            break;

            case 2:
                products.showDialog(1);
                break;

            default:
                // Add-unit dialog
                ProductsAdd products4 = this.products;
                try {
                    final EditText editText = new EditText(products4);
                    // The positive button gets a null listener because AlertDialog buttons exist
                    // only after show; DialogShowListener3, given the EditText and code 2,
                    // attaches the handling once the dialog appears.
                    final AlertDialog dialog = new AlertDialog.Builder(products4).setView(editText).setTitle("اضافة وحدة").setMessage("ادخل اسم الوحدة").setPositiveButton("اضافة", null).setNegativeButton("تراجع", null).create();
                    dialog.setOnShowListener(new OtpDialogShowListener(this, editText, 2));

                    dialog.show();
                } catch (Exception ex) {

                }
                break;
        }
    }
}
