// Stand-in for Google Play Billing's BillingClient (7.x). There is no Play Store here, so it knows
// no product and lets no purchase through unless a test's own call says so:
//   BillingClient.addTestProduct(productId, "inapp" or "subs", "$0.99", 990000, "USD") makes a product known;
//   BillingClient.payNextPurchase() lets the next launchBillingFlow go through (else it answers USER_CANCELED);
//   BillingClient.payNextPurchaseUnanswered() lets it go through without the answer reaching the app (as when
//   the app is killed in the flow): the purchase waits, unconsumed, for queryPurchasesAsync;
//   BillingClient.failNextQuery(code, message) makes the next queryProductDetailsAsync answer that error.
// A purchase that went through stays owned until it is consumed. Every listener answers on the main
// thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final Map<String, ProductDetails> sProducts = new LinkedHashMap<>();
    private static final List<Purchase> sOwned = new ArrayList<>();
    private static boolean sPayNext;
    private static boolean sUnanswered;
    private static BillingResult sQueryError;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Test call: makes a product known to queryProductDetailsAsync and buyable. */
    public static synchronized void addTestProduct(String productId, String productType, String formattedPrice, long priceAmountMicros, String priceCurrencyCode) {
        sProducts.put(productId, new ProductDetails(productId, productType, formattedPrice, priceAmountMicros, priceCurrencyCode));
    }

    /** Test call: the next launchBillingFlow is paid. */
    public static synchronized void payNextPurchase() {
        sPayNext = true;
    }

    /** Test call: the next launchBillingFlow is paid, but its answer never reaches the app. */
    public static synchronized void payNextPurchaseUnanswered() {
        sPayNext = true;
        sUnanswered = true;
    }

    /** Test call: the next queryProductDetailsAsync answers this error and no product. */
    public static synchronized void failNextQuery(int responseCode, String debugMessage) {
        sQueryError = result(responseCode, debugMessage);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // This always connects with OK and no Play Store service, while the real client can answer
        // setup errors such as BILLING_UNAVAILABLE.
        post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    /**
     * No call here checks ready, unlike the real client, which answers SERVICE_DISCONNECTED before
     * setup finishes or after endConnection.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener detailsListener) {
        final List<ProductDetails> found = new ArrayList<>();
        final BillingResult answer;
        synchronized (BillingClient.class) {
            answer = sQueryError != null ? sQueryError : result(BillingResponseCode.OK, "");
            for (QueryProductDetailsParams.Product product : params.productList) {
                ProductDetails details = sProducts.get(product.productId);
                if (sQueryError == null && details != null && details.getProductType().equals(product.productType)) {
                    found.add(details);
                }
            }
            sQueryError = null;
        }
        post(() -> detailsListener.onProductDetailsResponse(answer, found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener purchasesListener) {
        final List<Purchase> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : sOwned) {
                if (sProducts.get(purchase.getProducts().get(0)).getProductType().equals(params.productType)) {
                    found.add(purchase);
                }
            }
        }
        post(() -> purchasesListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), found));
    }

    /** Buys the first product of the flow: paid only after payNextPurchase(), else USER_CANCELED. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult billingResult;
        final List<Purchase> purchases = new ArrayList<>();
        boolean answered = true;
        synchronized (BillingClient.class) {
            String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
            if (owned(productId) != null) {
                billingResult = result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
            } else if (sPayNext) {
                sPayNext = false;
                Purchase purchase = new Purchase(context.getPackageName(), productId, params.obfuscatedAccountId, params.obfuscatedProfileId);
                sOwned.add(purchase);
                purchases.add(purchase);
                answered = !sUnanswered;
                sUnanswered = false;
                billingResult = result(BillingResponseCode.OK, "");
            } else {
                billingResult = result(BillingResponseCode.USER_CANCELED, "User canceled the purchase.");
            }
        }
        if (answered) {
            post(() -> listener.onPurchasesUpdated(billingResult, purchases.isEmpty() ? null : purchases));
        }
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener consumeListener) {
        final int code;
        synchronized (BillingClient.class) {
            code = sOwned.remove(withToken(params.purchaseToken)) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        }
        post(() -> consumeListener.onConsumeResponse(result(code, ""), params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener ackListener) {
        final int code;
        synchronized (BillingClient.class) {
            Purchase purchase = withToken(params.purchaseToken);
            if (purchase != null) {
                purchase.acknowledged = true;
            }
            code = purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        }
        post(() -> ackListener.onAcknowledgePurchaseResponse(result(code, "")));
    }

    private static Purchase owned(String productId) {
        for (Purchase purchase : sOwned) {
            if (purchase.getProducts().contains(productId)) {
                return purchase;
            }
        }
        return null;
    }

    private static Purchase withToken(String purchaseToken) {
        for (Purchase purchase : sOwned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Checks neither the listener nor pending purchases, unlike the real builder, which throws
         * IllegalArgumentException when either is missing.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
