/*
 * Carries a product query's list of details.
 */
package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing's product-query answer.
 */
public class QueryProductDetailsResult {

    private final List<ProductDetails> productDetailsList;

    QueryProductDetailsResult(List<ProductDetails> productDetailsList) {
        this.productDetailsList = productDetailsList;
    }

    public List<ProductDetails> getProductDetailsList() {
        return productDetailsList;
    }
}
