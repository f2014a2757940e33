/*
 * Receives the Play Billing product query result and, when it succeeds, keeps the first product on
 * the propur activity and sends its formatted one-time price to the UI thread.
 */
package melveno.reports;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;

import java.util.List;

public final class ProductDetailsHandler implements ProductDetailsResponseListener {
    public final propur activity;

    public ProductDetailsHandler(propur activity) {
        this.activity = activity;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult result, QueryProductDetailsResult queryResult) {
        // Any response code other than 0 (OK) is ignored, leaving productDetails unchanged.
        if (result.getResponseCode() != 0) {
            return;
        }
        List<ProductDetails> productDetailsList = queryResult.getProductDetailsList();
        if (productDetailsList != null && !productDetailsList.isEmpty()) {
            // Only the first product is used; any others are skipped.
            ProductDetails productDetails = productDetailsList.get(0);
            this.activity.productDetails = productDetails;
            // If the one-time offer or its price can't be read, the exception is dropped, so no
            // price is shown although productDetails is already set.
            try {
                String formattedPrice = this.activity.productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                this.activity.runOnUiThread(new DeferredUiAction2(this, formattedPrice, 0));
            } catch (Exception e) {
            }
        }
    }
}
