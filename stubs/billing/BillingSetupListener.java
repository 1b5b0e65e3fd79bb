package billing;

import com.android.billingclient.api.BillingResult;

/**
 * Stand-in for Play Billing's connection listener (BillingClientStateListener), under the name the
 * app uses.
 */
public interface BillingSetupListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
