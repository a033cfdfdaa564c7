// Stand-in for Google Play Billing's QueryPurchasesResponseListener, the name the minified
// BillingClient.q(...) takes; it answers like PurchasesResponseListener.
package com.android.billingclient.api;

public interface QueryPurchasesResponseListener extends PurchasesResponseListener {
}
