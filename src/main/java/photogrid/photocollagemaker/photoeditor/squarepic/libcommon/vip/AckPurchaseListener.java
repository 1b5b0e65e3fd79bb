/*
 * Turns the outcome of acknowledging a purchase into a Firebase Analytics event whose name joins
 * VipManager's current source tag, "_confm" and the decoded response code, for example
 * anull_confmOK.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip;

import billing.AckResponseListener;

import android.content.Context;

import com.android.billingclient.api.BillingResult;
import com.google.firebase.analytics.FirebaseAnalytics;

class AckPurchaseListener implements AckResponseListener {
    final Context context;
    AckPurchaseListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        FirebaseAnalytics.getInstance(context).logEvent(VipManager.analyticsSource + "_confm" + VipManager.describeResponseCode(billingResult), null);
    }
}
