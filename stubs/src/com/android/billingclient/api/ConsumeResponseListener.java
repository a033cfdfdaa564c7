// Stand-in for Google Play Billing's ConsumeResponseListener: BillingClient answers through it on the main thread.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
