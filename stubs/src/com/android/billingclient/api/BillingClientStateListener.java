// Stand-in for Google Play Billing's BillingClientStateListener: BillingClient answers through it on the main thread.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
