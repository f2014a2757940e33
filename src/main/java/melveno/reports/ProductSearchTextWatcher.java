/*
 * One watcher class serves two fields, chosen by mode. Mode 0 watches the product search box of
 * PurchasesList; mode 1 and any other value watch the invoice number field. The before and
 * on-change callbacks route to empty private hooks, so all real work happens in afterTextChanged.
 * In mode 0, a red balloon tip is built for the search box when more than two characters are
 * typed, the first is not a digit, and no suggestion popup is open. In other modes, emptying the
 * field refills the next invoice number from the database.
 */
package melveno.reports;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.ArrowPositionRules;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;

public final class ProductSearchTextWatcher implements TextWatcher {

    public final int mode;
    public final PurchasesList purchases;

    public ProductSearchTextWatcher(PurchasesList purchases, int mode) {
        this.mode = mode;
        this.purchases = purchases;
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        switch (mode) {
            case 0:
                onTextReset(charSequence, i, i1, i2);
                break;
            case 1:
                onTextEdit(charSequence, i, i1, i2);
                break;
            default:
                break;
        }

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        switch (mode) {
            case 0:
                onTextUpdate(charSequence, i, i1, i2);
                break;
            case 1:
                onTextCommit(charSequence, i, i1, i2);
                break;
            default:
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        switch (mode) {
            case 0:
                // At least three characters are needed. For example, "ab" is skipped while "abc"
                // is checked.
                if (editable.length() > 2) {

                    // A leading digit means a barcode or number is being typed
                    try {
                        // Parsing the first character decides the case. A digit such as "7ab"
                        // returns here, while "abc" throws, is caught, and continues to the tip.
                        if (Integer.valueOf(editable.toString().substring(0, 1)) >= 0) {
                            return;
                        }
                    } catch (Exception ignored) {
                    }

                    PurchasesList p = purchases;
                    // The tip is built only when no suggestion popup is showing for the typed
                    // text.
                    if (!p.searchbox.isPopupShowing()) {

                        View anchorView = p.searchbox;
                        // A previous tip is dismissed first so that tips do not stack.
                        if (p.balloon != null && p.balloon.isShowing()) {
                            p.balloon.dismiss();
                        }
                        // The balloon is tied to the activity's lifecycle and closes on its own
                        // after 3000 ms or on an outside touch.
                        p.balloon = new Balloon.Builder(p)
                                .setText("هذا المنتج غير موجود في المخزن")
                                .setTextSize(14f)
                                .setTextColor(Color.WHITE)
                                .setBackgroundColor(ContextCompat.getColor(p, android.R.color.holo_red_dark))
                                .setWidth(Integer.MIN_VALUE)
                                .setHeight(Integer.MIN_VALUE)
                                .setPadding(8)
                                .setCornerRadius(6f)
                                .setArrowSize(10)
                                .setArrowOrientation(ArrowOrientation.TOP)
                                .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                                .setArrowPosition(0.5f)
                                .setRtlSupports(true)
                                .setFocusable(false)
                                .setDismissWhenTouchOutside(true)
                                .setAutoDismissDuration(3000L)
                                .setBalloonAnimation(BalloonAnimation.FADE)
                                .setLifecycleOwner(p)
                                .build();


                        anchorView.requestFocus();
                        // Focus moves to the search box first. The next step is then posted to the
                        // view's message queue as an TaskRunnable with code 18.
                        anchorView.post(new TaskRunnable(p, anchorView, 18));

                        if (MPOSStatic.isuser) {
                            MPOSStatic.userrightsx.substring(10, 11).equals("0");
                        }
                    }

                }
                break;
            default:
                PurchasesList ps = purchases;
                if (editable.length() <= 0) {
                    try {
                        // COALESCE makes the next number 1 when tbl_purchases_mst is empty;
                        // otherwise it is the maximum plus one, so 41 gives 42. Any failure leaves
                        // the field empty.
                        ps.invoiceNoText.setText("" + ps.sh.returnnumber(ps.getApplicationContext(), "SELECT COALESCE(max(invoice_no)+1,1)   FROM tbl_purchases_mst"));
                    } catch (Exception p1) {
                    }
                }
                break;
        }
    }

    /**
     * These four hooks are empty, so the before and on-change callbacks currently do nothing in
     * either mode.
     */
    private void onTextUpdate(CharSequence charSequence, int i, int i1, int i2) {
    }

    private void onTextCommit(CharSequence s, int start, int before, int count) {
    }

    private void onTextReset(CharSequence s, int start, int before, int count) {
    }

    private void onTextEdit(CharSequence charSequence, int i, int i1, int i2) {
    }
}
