// Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener: BillingClient answers through it on the main thread.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
