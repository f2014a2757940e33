/*
 * Routes barcode-scanner callbacks and Play Billing connection callbacks to one of three hosts,
 * fixed by the constructor arguments. Kind 0 treats the host as a MultiBarcodeDialog and any other
 * kind as a StockAuditActivity, while the billing callbacks always cast it to propur. Scan
 * handling reads and writes fields on the host (last text, last time, tone generator), so that
 * state persists between callbacks. A successful billing setup fires two independent asynchronous
 * queries whose results arrive in separate handler objects.
 */
package melveno.reports;

import android.media.AudioManager;
import android.media.ToneGenerator;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.Collections;
import java.util.List;

/**
 * Shared listener for barcode-scan callbacks (MultiBarcodeDialog, StockAuditActivity)
 * and Play Billing client state callbacks (propur).
 */
public final class BarcodeAndBillingListener implements BarcodeCallback, BillingClientStateListener
{
    // 0=MultiBarcodeDialog, other=StockAuditActivity
    public final int kind;
    /**
     * Held as Object and cast inside each callback, so a host of the wrong type for the callback
     * in use fails with ClassCastException at that point.
     */
    public final Object host;

    public BarcodeAndBillingListener(Object host, int kind)
    {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void barcodeResult(BarcodeResult result)
    {
        switch (kind)
        {
            case 0:
                if (result == null || result.getText() == null) return;
                String text = result.getText().trim();
                if (text.isEmpty()) return;

                long now = System.currentTimeMillis();
                MultiBarcodeDialog dialog = (MultiBarcodeDialog) this.host;
                // Ignore the same code scanned again within 2.5 seconds
                if (text.equals(dialog.lastScanned) &&
                        (now - dialog.lastScanTime) < 2500L)
                {
                    return;
                }
                // Recorded only for accepted scans, so the window is not stretched by repeats.
                // After a scan at 1000 ms, a repeat at 3000 ms (gap 2000) is dropped and one at
                // 3600 ms (gap 2600) goes through.
                dialog.lastScanned = text;
                dialog.lastScanTime = now;
                try
                {
                    // Created once and kept on the host; any failure creating it or playing the
                    // 120 ms beep is swallowed, so the scan is still handled.
                    if (dialog.toneGen == null)
                    {
                        dialog.toneGen = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
                    }
                    dialog.toneGen.startTone(ToneGenerator.TONE_PROP_BEEP, 120);
                }
                catch (Exception ignored) { }

                // Checked after the beep, so an over-long code still beeps, then shows the error
                // and never reaches the input field.
                if (text.length() > 25)
                {
                    dialog.showError("الباركود أطول من 25 حرفاً");
                    return;
                }

                // Fill the input and commit it.
                dialog.etBarcode.setText(text);
                dialog.etBarcode.setSelection(text.length());
                dialog.saveBarcode();
                break;

            default:
                // A null result re-arms the scanner; the empty-code path below does the same.
                if (result == null || result.getText() == null)
                {
                    ((StockAuditActivity) host).armScanner();
                    return;
                }
                StockAuditActivity st = (StockAuditActivity) host;
                String code = StockAuditActivity.normalizeDigits(result.getText()).trim();
                // A scan that arrives after the activity has begun closing is dropped without a
                // beep.
                if (st.isFinishing() || st.isDestroyed()) return;
                if (code.isEmpty())
                {
                    st.armScanner();
                    return;
                }
                try
                {
                    if (st.toneGenerator == null)
                    {
                        st.toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
                    }
                    st.toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 120);
                }
                catch (Exception ignored) { }
                StockAuditItem hit = null;
                // Case-insensitive linear search; the first matching item wins, so duplicate codes
                // resolve to the earliest entry in allItems.
                for (StockAuditItem item : st.allItems)
                {
                    if (item.code.equalsIgnoreCase(code))
                    {
                        hit = item;
                        break;
                    }
                }
                if (hit != null)
                {
                    st.selectItem(hit);
                }
                else
                {
                    // An unknown code goes to TaskRunnable on a new thread, with 23; this
                    // method does not re-arm the scanner on this path or after selectItem.
                    new Thread(new TaskRunnable(st, code, 23)).start();
                }
                break;
        }
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) { }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult)
    {
        // Any code other than OK shows the debug message through the host and queries nothing.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
        {
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(Collections.singletonList(
                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId(propur.productId)
                                            .setProductType(BillingClient.ProductType.INAPP)
                                            .build()))
                            .build();

            ((propur) host).billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsHandler((propur) host));

            // Issued without waiting for the product query, so ProductDetailsHandler and
            // PurchaseListener may be called in either order.
            QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();

            ((propur) host).billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchaseListener((propur) host));

        }
        else
        {
            ((propur) host).showError("Problem setting up in-app billing: " + billingResult.getDebugMessage());
        }
    }

    /**
     * Nothing here restarts the connection after a disconnect.
     */
    @Override
    public void onBillingServiceDisconnected() { }
}
