// Stand-in for Google Play Billing's AcknowledgePurchaseParams: the purchase token to act on.
// b() = newBuilder(); Builder.b(token) = setPurchaseToken(token); Builder.a() = build().
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    final String purchaseToken;

    private AcknowledgePurchaseParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder b() {
        return newBuilder();
    }

    public static class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public Builder b(String purchaseToken) {
            return setPurchaseToken(purchaseToken);
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams(purchaseToken);
        }

        public AcknowledgePurchaseParams a() {
            return build();
        }
    }
}
