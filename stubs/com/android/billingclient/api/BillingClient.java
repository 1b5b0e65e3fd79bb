package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import billing.AckPurchaseParams;
import billing.AckResponseListener;
import billing.BillingSetupListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play Billing client. There is no store: connecting succeeds, and every query
 * answers OK and unpaid (no products, no purchases). Only a test can record a purchase, through
 * recordPurchaseForTest. Answers arrive on the main thread, as the real client's do.
 */
public class BillingClient {

    private static final List<Purchase> recordedPurchases = new ArrayList<>();
    private static final BillingResult OK = new BillingResult(0);
    private static final BillingResult BILLING_UNAVAILABLE = new BillingResult(3);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests only: the store answers as if this product had been bought. */
    public static synchronized void recordPurchaseForTest(String productType, String purchaseToken) {
        recordedPurchases.add(new Purchase(productType, purchaseToken));
    }

    /** For tests only: forgets every recorded purchase. */
    public static synchronized void clearPurchasesForTest() {
        recordedPurchases.clear();
    }

    private static synchronized List<Purchase> purchasesOf(String productType) {
        List<Purchase> result = new ArrayList<>();
        for (Purchase purchase : recordedPurchases) {
            if (purchase.getProductType().equals(productType)) {
                result.add(purchase);
            }
        }
        return result;
    }

    public void startConnection(BillingSetupListener listener) {
        mainHandler.post(() -> listener.onBillingSetupFinished(OK));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> purchases = purchasesOf(params.getProductType());
        mainHandler.post(() -> listener.onQueryPurchasesResponse(OK, purchases));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        mainHandler.post(() -> listener.onProductDetailsResponse(OK, new QueryProductDetailsResult(new ArrayList<>())));
    }

    /** No payment sheet can be shown without a store. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return BILLING_UNAVAILABLE;
    }

    public void acknowledgePurchase(AckPurchaseParams params, AckResponseListener listener) {
        synchronized (BillingClient.class) {
            for (Purchase purchase : recordedPurchases) {
                purchase.acknowledge(params.getPurchaseToken());
            }
        }
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(OK));
    }

    public static class Builder {
        public Builder enableAutoServiceReconnection() {
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /** The stand-in never completes a purchase flow, so the listener is never called. */
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        /**
         * Builds without a listener, whereas Play Billing's build throws without one.
         */
        public BillingClient build() {
            return new BillingClient();
        }
    }
}
