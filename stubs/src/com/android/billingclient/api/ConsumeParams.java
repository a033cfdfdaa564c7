// Stand-in for Google Play Billing's ConsumeParams: the purchase token to act on.
// b() = newBuilder(); Builder.b(token) = setPurchaseToken(token); Builder.a() = build().
package com.android.billingclient.api;

public class ConsumeParams {
    final String purchaseToken;

    private ConsumeParams(String purchaseToken) {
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

        public ConsumeParams build() {
            return new ConsumeParams(purchaseToken);
        }

        public ConsumeParams a() {
            return build();
        }
    }
}
