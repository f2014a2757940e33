/*
 * Runnable meant for the UI thread, with a mode set by whichever constructor is used. run casts
 * the two untyped fields to match that mode.
 */
package melveno.reports;

import android.content.Context;
import android.widget.Toast;

import com.google.zxing.Result;

/** Runnable posted to the UI thread.
 *
 *  mode 0: puts a scanned barcode into the product list's search box and clears bdata.
 *  mode 1: shows a text as a long toast. */
public final class DeferredUiAction implements Runnable {

    /**
     * first and second swap roles between modes. In mode 0, first is the scan Result and second
     * the ProductList. In mode 1, first is the Context and second the text.
     */
    public final int mode; public final Object first, second;

    public DeferredUiAction(ProductList host, Result rResult) {
        this.mode = 0;
        this.second = host;
        this.first = rResult;
    }

    public DeferredUiAction(Context context, String rate) {
        this.mode = 1;
        this.first = context;
        this.second = rate;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0: {
                Result result = (Result) this.first;
                try {
                    // A result of zero or one character is ignored, leaving the search box and
                    // bdata unchanged. Any exception, such as from null text, is swallowed.
                    if (result.getText().length() > 1) {
                        ((ProductList) this.second).searchBox.setText(result.getText());
                        MPOSStatic.bdata = "";
                    }
                } catch (Exception localException4) {
                }
                return;
            }
            case 1: {
                String rate=(String) this.second;Toast.makeText((Context) this.first, rate, Toast.LENGTH_LONG).show();
                return;
            }
            // No constructor sets any other mode, so default cannot be reached through this class.
            default:
                break;
        }
    }
}
