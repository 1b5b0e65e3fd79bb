package billing;

import com.android.billingclient.api.BillingResult;

/**
 * Stand-in for Play Billing's acknowledge listener (AcknowledgePurchaseResponseListener), under the
 * name the app uses.
 */
public interface AckResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
