/*
 * A single callback object serves several screens, because it implements six listener interfaces
 * and reads two untyped references. `owner` is cast to the screen or listener that receives the
 * result, and `target` is cast to the view or object the result acts on. `kind` picks the branch
 * in the two callbacks that serve more than one owner type: barcode decoding and wallet selection.
 * The caller must pair each `kind` with the matching owner and target types. A mismatch fails with
 * a ClassCastException when the callback fires.
 */
package melveno.reports;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.zxing.Result;

/**
 * مستمع مجمّع لعدة حالات، تُختار الحالة بحسب kind.
 */
public final class MixedListenerHolder implements WalletSearchDialog.OnWalletSelectedListener, HomeSparkView.OnPageChangeListener,
        DecodeCallback, UsbAdmin.OnUsbReadyListener, ChoiceCallback, AcknowledgePurchaseResponseListener {

    /** الكائن الذي يُعرض فيه الناتج أو يُمرَّر إلى المالك. */
    public final Object target;
    /** الكائن المالك لإعادة النداء (النشاط أو المستمع الأب). */
    public final Object owner;
    /** يحدّد الحالة التي تُنفَّذ. */
    public final int kind;

    /**
     * No checks are made here, so any owner/target/kind combination is accepted and only fails
     * later, at the cast inside the callback.
     */
    public MixedListenerHolder(Object owner, Object target, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onValueChanged(int value) {
        printbarm host = (printbarm) owner;
        // Offsets the picker value by 20, so a value of 30 stores a preRatio of 50.
        host.spec.preRatio = value + 20;
        StringBuilder builder = new StringBuilder("حجم الجزء الأصغر: ");
        String text = builder.append(host.spec.preRatio).append("%").toString();
        ((TextView) target).setText(text);
    }

    /**
     * `target` must be the Purchase being acknowledged. Only response code 0 saves it. Any other
     * code shows the billing debug message instead.
     */
    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // responseCode 0 = نجاح
        if (billingResult.getResponseCode() == 0) {
            ((propur) owner).savePurchase((Purchase) target);
            return;
        }
        ((propur) owner).showError("تعذّر تأكيد عملية الشراء: "
                + billingResult.getDebugMessage());
    }

    /**
     * `kind` 4 routes the scan to a PurchasesList. Every other kind routes it to a SaleList.
     * Either way the view update is posted with runOnUiThread, so it runs on the UI thread
     * whichever thread delivers the result.
     */
    @Override
    public void onDecoded(Result result) {
        switch (kind) {
            case 4:
                PurchasesList adapter =
                        (PurchasesList) owner;
                adapter.runOnUiThread(new BarcodeResultRunnable(adapter, result, (TextView) target));
                break;
            default:
                SaleList adapter1 =
                        (SaleList) owner;
                adapter1.runOnUiThread(new BarcodeScanTask(adapter1, result, (TextView) target));
                break;
        }
    }

    /**
     * Shows series `s` in the chart header and highlights dot `index` in the `target` row. The row
     * may be null, in which case only the title and total change.
     */
    @Override
    public void onPageChanged(int index, HomeSparkView.Series s) {
        Activity host = (Activity) owner;
        HomeDashboard.setTextById(host, R.id.home2_chart_title, host.getString(R.string.home2_chart_fmt, s.title));
        View total = host.findViewById(R.id.home2_chart_total);
        // The total view is updated only if it exists and is a TextView.
        if (total instanceof TextView) {
            TextView tv = (TextView) total;
            tv.setText(HomeDashboard.formatAmount(s.total()));
            tv.setTextColor(s.accentColor);
        }
        LinearLayout row = (LinearLayout) target;
        if (row != null) {
            float d = host.getResources().getDisplayMetrics().density;
            for (int i = 0; i < row.getChildCount(); i++) {
                View dot = row.getChildAt(i);
                boolean sel = (i == index);
                ViewGroup.LayoutParams lp = dot.getLayoutParams();
                // The selected dot widens to 18dp and the others shrink to 7dp. At a density of
                // 2.0 that is 36px against 14px.
                lp.width = Math.round((sel ? 18 : 7) * d);
                dot.setLayoutParams(lp);
                dot.setBackgroundResource(sel ? R.drawable.bg_future_pill_solid : R.drawable.bg_future_halo);
                dot.setBackgroundTintList(ColorStateList.valueOf(sel ? s.accentColor : 0x55FFFFFF));
            }
        }
    }

    @Override
    public void onUsbReady(boolean isConnected) {
        printbarm host = (printbarm) owner;
        // Hands the connection result to MultiTaskRunnable kind 3 on the host's UI handler,
        // instead of acting in the USB callback itself.
        host.mainHandler.post(new MultiTaskRunnable(3, host,
                (UsbAdmin) target, isConnected));
    }

    @Override
    public void onWalletSelected(int walletId, String walletCode, String name) {
        // Every branch stores the chosen wallet id on its owner and shows the wallet name on the
        // RadioButton. Kind 5 stores the id in reportMode instead of a walletId field, and
        // unlisted kinds fall to the supplier screen.
        switch (kind) {
            case 0:
                ((CusList) owner).walletId = walletId;
                ((RadioButton) target).setText(name);
                break;
            case 1:
                ((CusDebitClickListener) owner).list.walletId = walletId;
                ((RadioButton) target).setText(name);
                break;
            case 3:
                ((PaidActivity) owner).walletId = walletId;
                ((RadioButton) target).setText(name);
                break;
            case 5:
                ((QueryReportsMain) owner).reportMode = walletId;
                ((RadioButton) target).setText(name);
                break;
            default:
                ((SupplierDebitClickListener) owner).supplierScreen.walletId = walletId;
                ((RadioButton) target).setText(name);
                break;
        }
    }
}
