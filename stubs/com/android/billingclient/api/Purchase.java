package com.android.billingclient.api;

/**
 * Stand-in for a Play Billing purchase. Only BillingClient.recordPurchaseForTest makes one; it is
 * always in the purchased state (1) and unacknowledged until acknowledgePurchase.
 */
public class Purchase {

    private final String productType;
    private final String purchaseToken;
    private volatile boolean acknowledged;

    Purchase(String productType, String purchaseToken) {
        this.productType = productType;
        this.purchaseToken = purchaseToken;
    }

    String getProductType() {
        return productType;
    }

    void acknowledge(String token) {
        if (purchaseToken.equals(token)) {
            acknowledged = true;
        }
    }

    /**
     * Always purchased here; the real Purchase can also report pending.
     */
    public int getPurchaseState() {
        return 1;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
