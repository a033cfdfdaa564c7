// Stand-in for Google Play Billing's ProductDetailsResponseListener: BillingClient answers through it on the main thread.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
