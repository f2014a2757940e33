/*
 * Receives Google Play Billing results for propur, both from a purchase flow and from a query of
 * existing purchases. Every returned Purchase goes to owner.handlePurchase. Only a failed purchase
 * flow reports an error, through owner.showError.
 */
package melveno.reports;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public final class PurchaseListener implements PurchasesUpdatedListener, PurchasesResponseListener {
    public final propur owner;

    public PurchaseListener(propur owner) {
        this.owner = owner;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        String str;
        str = propur.productId;
        propur owner = this.owner;
        // A null purchase list is treated like a failed response. A user cancel returns without
        // any message; every other failure shows the billing debug message.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.USER_CANCELED) {
                owner.showError("خطأ في عملية الشراء: " + billingResult.getDebugMessage());
                return;
            }
            return;
        }
        for (Purchase o : purchases) {
            owner.handlePurchase(o);
        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        String str;
        str = propur.productId;
        propur owner = this.owner;
        // A query that does not answer OK is dropped silently, with no error shown.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase o : purchases) {
                owner.handlePurchase(o);
            }
        }
    }
}
