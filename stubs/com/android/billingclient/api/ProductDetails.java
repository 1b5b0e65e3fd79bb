package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing's product details. The stand-in store sells nothing, so no product
 * query ever answers with one.
 */
public class ProductDetails {

    /**
     * Nothing here sets these fields and the constructor is private, so every getter returns null;
     * Play Billing's ProductDetails carries the values parsed from the store's reply.
     */
    private String productId;
    private List<OneTimePurchaseOfferDetails> oneTimePurchaseOfferDetailsList;
    private List<SubscriptionOfferDetails> subscriptionOfferDetails;

    private ProductDetails() {
    }

    public String getProductId() {
        return productId;
    }

    public List<OneTimePurchaseOfferDetails> getOneTimePurchaseOfferDetailsList() {
        return oneTimePurchaseOfferDetailsList;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    public static class OneTimePurchaseOfferDetails {
        private String offerId;
        private String offerToken;
        private String formattedPrice;

        public String getOfferId() {
            return offerId;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }

    public static class SubscriptionOfferDetails {
        private String offerId;
        private String offerToken;
        private PricingPhases pricingPhases;

        public String getOfferId() {
            return offerId;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static class PricingPhases {
        private List<PricingPhase> pricingPhaseList;

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static class PricingPhase {
        private String formattedPrice;

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
