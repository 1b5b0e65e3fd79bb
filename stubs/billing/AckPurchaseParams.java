package billing;

/**
 * Stand-in for Play Billing's acknowledge parameters (AcknowledgePurchaseParams), under the name the
 * app uses.
 */
public class AckPurchaseParams {

    private final String purchaseToken;

    private AckPurchaseParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * A null token passes here; Play Billing's builder throws IllegalArgumentException
         * instead.
         */
        public AckPurchaseParams build() {
            return new AckPurchaseParams(purchaseToken);
        }
    }
}
