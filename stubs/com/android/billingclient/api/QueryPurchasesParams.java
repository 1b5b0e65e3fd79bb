/*
 * Carries the product type that a purchase query is limited to.
 */
package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's purchase-query parameters: the product type, "subs" or "inapp".
 */
public class QueryPurchasesParams {

    private final String productType;

    private QueryPurchasesParams(String productType) {
        this.productType = productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    String getProductType() {
        return productType;
    }

    public static class Builder {
        private String productType;

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams(productType);
        }
    }
}
