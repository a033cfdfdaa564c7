// Stand-in for Google Play Billing's PurchasesUpdatedListener: BillingClient answers through it on the main thread.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
