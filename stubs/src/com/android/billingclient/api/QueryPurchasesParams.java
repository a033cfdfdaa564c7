// Stand-in for Google Play Billing's QueryPurchasesParams: the product type to look up.
// a() = newBuilder(); Builder.b(type) = setProductType(type); Builder.a() = build().
package com.android.billingclient.api;

public class QueryPurchasesParams {
    final String productType;

    private QueryPurchasesParams(String productType) {
        this.productType = productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder a() {
        return newBuilder();
    }

    public static class Builder {
        private String productType;

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public Builder b(String productType) {
            return setProductType(productType);
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams(productType);
        }

        public QueryPurchasesParams a() {
            return build();
        }
    }
}
