// Stand-in for Google Play Billing's QueryProductDetailsParams: the products (id and type) to look up.
// a() = newBuilder(); Builder.b(list) = setProductList(list); Builder.a() = build();
// Product.a() = newBuilder(); Product.Builder.b(id) = setProductId, .c(type) = setProductType, .a() = build().
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class QueryProductDetailsParams {
    final List<Product> productList;

    private QueryProductDetailsParams(List<Product> productList) {
        this.productList = productList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder a() {
        return newBuilder();
    }

    public static class Builder {
        private List<Product> productList = new ArrayList<>();

        public Builder setProductList(List<Product> productList) {
            this.productList = new ArrayList<>(productList);
            return this;
        }

        public Builder b(List<Product> productList) {
            return setProductList(productList);
        }

        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams(productList);
        }

        public QueryProductDetailsParams a() {
            return build();
        }
    }

    public static class Product {
        final String productId;
        final String productType;

        private Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder a() {
            return newBuilder();
        }

        public static class Builder {
            private String productId;
            private String productType;

            public Builder setProductId(String productId) {
                this.productId = productId;
                return this;
            }

            public Builder b(String productId) {
                return setProductId(productId);
            }

            public Builder setProductType(String productType) {
                this.productType = productType;
                return this;
            }

            public Builder c(String productType) {
                return setProductType(productType);
            }

            public Product build() {
                return new Product(productId, productType);
            }

            public Product a() {
                return build();
            }
        }
    }
}
