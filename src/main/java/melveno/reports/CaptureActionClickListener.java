/*
 * One click listener serves four controls of CaptureActivity, and the action code picks the
 * behaviour. Action 0 turns each buffered scanned code into a product query for
 * activity.returnvalue, then stops the capture handler and closes the screen. Action 1 restarts
 * preview and decoding. Action 2 toggles autofocus, and any other code toggles the torch.
 */
package melveno.reports;

import android.util.Log;
import android.view.View;

public final class CaptureActionClickListener implements View.OnClickListener {

    public final int action;

    public final CaptureActivity activity;

    public CaptureActionClickListener(CaptureActivity captureActivity, int i) {
        this.action = i;
        this.activity = captureActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                CaptureActivity activity = this.activity;
                try {
                    // bdlistc is the number of buffered codes in bdatalist, read from index 0 up
                    // to bdlistc - 1. A count of 0 runs no query.
                    if (MPOSStatic.bdlistc >= 0) {
                        for (int i = 0; i <= MPOSStatic.bdlistc - 1; i++) {
                            try {
                            // scanned codes are quoted into SQL, so single quotes are doubled
                            String code = String.valueOf(MPOSStatic.bdatalist[i]).replace("'", "''");
                            String s = "SELECT products_id,product_name,product_price,product_quantity,price_cost,expire_date,product_price2,product_price3,COALESCE(tbl_products_trn.productunit,'')  FROM tbl_products_trn where products_id='" + code + "'";
                            // The "M" screen builds the name from the product name plus its unit,
                            // skipping the unit when it is the service word. It takes the price
                            // column expression from MPOSStatic.saleprice instead of
                            // product_price.
                            if (MPOSStatic.screenname == "M") {
                                s = "SELECT products_id,product_name ||' '||  (case when productunit='خدمة' then '' else COALESCE(productunit,'') end), " + MPOSStatic.saleprice + ",product_quantity,price_cost,expire_date,product_price2,product_price3,COALESCE(tbl_products_trn.productunit,'')  FROM tbl_products_trn where products_id='" + code + "'";
                            }

                            // Called once per code, in scan order.
                            activity.returnvalue(s);
                            } catch (Exception e) {
                                Log.e("CaptureActionClickListener", "Could not add buffered code at index " + i, e);
                            }


                        }

                    }


                } catch (Exception e) {
                    Log.e("CaptureActionClickListener", "Could not add buffered codes", e);
                }

                // An exception for one code is logged and the remaining codes are still added; the
                // handler is then stopped before finish() closes the activity.
                activity.captureHandler.quitSynchronously();
                activity.finish();
                return;
            case 1:
                CaptureActivity activity2 = this.activity;
                // Scanning resumes, and moreButton stays disabled with empty info text until a new
                // result arrives.
                activity2.captureHandler.restartPreviewAndDecode();
                activity2.moreButton.setEnabled(false);
                activity2.infoText.setText("");
                return;
            case 2:
                CaptureActivity activity3 = this.activity;
                // Flips the current autoFocus state.
                if (activity3.autoFocus) {
                    CaptureActivity.applyAutoFocus(activity3, false);
                    return;
                } else {
                    CaptureActivity.applyAutoFocus(activity3, true);
                    return;
                }
            default:
                CaptureActivity activity4 = this.activity;
                // Flips the current flashOn state.
                if (activity4.flashOn) {
                    CaptureActivity.applyTorch(activity4, false);
                    return;
                } else {
                    CaptureActivity.applyTorch(activity4, true);
                    return;
                }
        }
    }
}
