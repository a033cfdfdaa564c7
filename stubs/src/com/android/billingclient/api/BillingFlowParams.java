// Stand-in for Google Play Billing's BillingFlowParams: what launchBillingFlow buys, for whom.
// a() = newBuilder(); Builder.e(list) = setProductDetailsParamsList, .c(id) = setObfuscatedAccountId,
// .d(id) = setObfuscatedProfileId, .b(flag) = setIsOfferPersonalized, .a() = build();
// ProductDetailsParams.a() = newBuilder(); its Builder.c(details) = setProductDetails,
// .b(token) = setOfferToken, .a() = build().
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class BillingFlowParams {
    final List<ProductDetailsParams> productDetailsParamsList;
    final String obfuscatedAccountId;
    final String obfuscatedProfileId;

    private BillingFlowParams(Builder builder) {
        this.productDetailsParamsList = builder.productDetailsParamsList;
        this.obfuscatedAccountId = builder.obfuscatedAccountId;
        this.obfuscatedProfileId = builder.obfuscatedProfileId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder a() {
        return newBuilder();
    }

    public static class Builder {
        private List<ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        private String obfuscatedAccountId;
        private String obfuscatedProfileId;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
            this.productDetailsParamsList = new ArrayList<>(productDetailsParamsList);
            return this;
        }

        public Builder e(List<ProductDetailsParams> productDetailsParamsList) {
            return setProductDetailsParamsList(productDetailsParamsList);
        }

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
            return this;
        }

        public Builder c(String obfuscatedAccountId) {
            return setObfuscatedAccountId(obfuscatedAccountId);
        }

        public Builder setObfuscatedProfileId(String obfuscatedProfileId) {
            this.obfuscatedProfileId = obfuscatedProfileId;
            return this;
        }

        public Builder d(String obfuscatedProfileId) {
            return setObfuscatedProfileId(obfuscatedProfileId);
        }

        // Personalized pricing changes nothing here.
        public Builder setIsOfferPersonalized(boolean isOfferPersonalized) {
            return this;
        }

        public Builder b(boolean isOfferPersonalized) {
            return setIsOfferPersonalized(isOfferPersonalized);
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(this);
        }

        public BillingFlowParams a() {
            return build();
        }
    }

    public static class ProductDetailsParams {
        final ProductDetails productDetails;

        private ProductDetailsParams(ProductDetails productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder a() {
            return newBuilder();
        }

        public static class Builder {
            private ProductDetails productDetails;

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public Builder c(ProductDetails productDetails) {
                return setProductDetails(productDetails);
            }

            // One offer per subscription here, so the token only has to be given.
            public Builder setOfferToken(String offerToken) {
                return this;
            }

            public Builder b(String offerToken) {
                return setOfferToken(offerToken);
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams(productDetails);
            }

            public ProductDetailsParams a() {
                return build();
            }
        }
    }
}
