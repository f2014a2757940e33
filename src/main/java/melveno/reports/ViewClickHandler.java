/*
 * Barcode button of the purchases screen (mode 6). Scans go to the purchase lines ("PU"): in
 * barcode mode the embedded camera view under the list is shown or hidden, otherwise the capture
 * screen opens; the button shows whether the embedded scanner is on.
 */
package melveno.reports;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

public final class ViewClickHandler implements View.OnClickListener {
    public final PurchasesList purchases;
    public final ImageButton button;
    public final int mode;

    public ViewClickHandler(PurchasesList purchases, ImageButton button, int mode) {
        this.purchases = purchases;
        this.button = button;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        PurchasesList p = purchases;
        try {
            MPOSStatic.bdata = "";
            MPOSStatic.bdlistc = 0;
            MPOSStatic.screenname = "PU";
            if (p.barcodeMode) {
                if (!p.scannerView.isShown()) {
                    p.scannerView.setVisibility(View.VISIBLE);
                    p.codeScanner.startPreview();
                    button.setSelected(true);
                } else {
                    p.scannerView.setVisibility(View.GONE);
                    button.setSelected(false);
                }
                return;
            }
            p.startActivity(new Intent(p, CaptureActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
