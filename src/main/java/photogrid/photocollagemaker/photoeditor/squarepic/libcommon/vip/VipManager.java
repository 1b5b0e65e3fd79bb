/*
 * Tracks whether the user owns premium access through Play Billing, and caches that flag and the
 * display prices in preferences. init builds the single shared BillingClient and loads the cached
 * flag. Once connected, it checks subscriptions on a worker thread and then one-time purchases,
 * clearing the flag only when both checks succeed and find nothing. The purchase methods
 * reconnect, fetch product details, pick an offer and launch the billing flow; they store the
 * caller's PurchaseCallback so that the client listener, onPurchasesUpdated, can report success
 * and acknowledge new purchases. restorePurchases and loadPrices follow the same
 * connect-then-query chain, and every toast is posted to the main looper whichever thread delivers
 * the result.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip;

import util.PrefsHelper;
import util.VipLogger;

import billing.AckPurchaseParams;
import billing.BillingSetupListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;

/**
 * All state is static, so the app shares one billing client, one VIP flag and one pending
 * callback. init must run before purchaseOneTime, purchaseSubscription, loadPrices or
 * restorePurchases, because billingClient is assigned only in createBillingClient.
 */
public abstract class VipManager {
    /**
     * Preference group that holds the cached VIP flag under KEY_IS_VIP; init reads it and only
     * saveVipState writes it.
     */
    private static final String VIP_PREF = "vip";
    /**
     * Preference group for cached formatted prices: the one-time price is keyed by ONE_TIME_SKU
     * and each subscription's recurring price by its product id.
     */
    private static final String VIP_PRICE_PREF = "vip_price";
    private static final String KEY_IS_VIP = "is_vip";
    private static final String LOG_TAG = "PAVipManager";
    /**
     * Play product id of the one-time purchase, used when querying details, when matching the
     * results and as the price cache key.
     */
    private static final String ONE_TIME_SKU = "square_photo_one_time_sku";
    /**
     * Fallback prices returned by getOneTimePrice and getSubPrice while nothing non-empty is
     * cached, for example before loadPrices first succeeds.
     */
    private static final String DEFAULT_ONE_TIME_PRICE = "$84.99";
    private static final String DEFAULT_SUB_PRICE = "$19.99";

    /**
     * Every toast is posted through this main-looper handler, because results arrive on billing
     * callbacks or on the worker thread that init starts.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because billing callbacks and init's worker thread write it while UI code reads it;
     * it starts from the cached preference and saveVipState keeps the preference in step with it.
     */
    private static volatile boolean isVip;
    /**
     * Prefix for analytics event names; openVipPage replaces it with the page's source tag, and
     * "anull" stays until a page is first opened.
     */
    public static String analyticsSource = "anull";
    /**
     * Shared client created once in init; each flow calls startConnection on it again before it
     * queries.
     */
    private static BillingClient billingClient;
    /**
     * Callback of the purchase flow launched most recently; it is set just before
     * launchBillingFlow and cleared on every return path of onPurchasesUpdated and by
     * resetPendingCallback.
     */
    private static volatile PurchaseCallback pendingPurchaseCallback;

    /**
     * onQueryStarted and onQueryFinished bracket the product-details query. onPurchaseSuccess
     * fires on a completed purchase, on an already-owned reply, or at once when the user is
     * already VIP.
     */
    public interface PurchaseCallback {
        void onQueryStarted();

        void onQueryFinished();

        void onPurchaseSuccess();
    }

    /**
     * onRestoreFinished is called only when a restore ends with the user marked VIP; the not-VIP
     * and error paths only show a toast.
     */
    public interface RestoreCallback {
        void onRestoreFinished();
    }

    /**
     * onSubPriceLoaded receives the subscription product id whose prices were looked up;
     * onOneTimePriceLoaded fires after the one-time price is cached.
     */
    public interface PriceCallback {
        void onOneTimePriceLoaded();

        void onSubPriceLoaded(String productId);
    }

    /**
     * The order matters: the client must exist before startConnection, and the cached flag is
     * loaded first so that isVip answers at once while the Play check runs in the background.
     */
    public static void init(final Context context) {
        createBillingClient(context);
        isVip = PrefsHelper.getBoolean(context, VIP_PREF, KEY_IS_VIP);
        VipLogger.log(LOG_TAG, "Start Init Vip " + isVip);
        billingClient.startConnection(new BillingSetupListener() {

            // Runs on a plain worker thread, so any exception from starting the query is printed
            // and swallowed instead of ending the thread uncaught.
            private static void querySubPurchasesSafely(final Context ctx) {
                try {
                    querySubPurchases(ctx);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                VipLogger.log(LOG_TAG, "Init vip>>>BillingSetupFinished response code >>>" + describeResponseCode(billingResult));
                // 0 is BillingResponseCode.OK; on any other setup result the cached flag stays as
                // loaded and no query runs.
                if (billingResult.getResponseCode() != 0) {
                    return;
                }
                VipLogger.log(LOG_TAG, "Init Vip query purchase");
                // Only the first query starts on this new thread; its reply then goes to
                // checkSubPurchase, which can chain on to the one-time query.
                new Thread(() -> querySubPurchasesSafely(context)).start();
            }
        });
    }

    private static void showPurchaseSuccessLong(final Context context) {
        Toast.makeText(context, R.string.vip_purchase_success_tip, Toast.LENGTH_LONG).show();
    }

    private static void showPurchaseSuccessShort(final Context context) {
        Toast.makeText(context, R.string.vip_purchase_success_tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the in-memory flag, which still holds the cached preference value until init's
     * background check finishes.
     */
    public static boolean isVip() {
        return isVip;
    }

    /**
     * Listener of the shared client for the result of every purchase flow. Any non-OK code ends
     * with an error event and a cleared callback. Code 7, ITEM_ALREADY_OWNED, is first treated as
     * success: it shows the success toast and calls onPurchaseSuccess without changing isVip.
     */
    private static void onPurchasesUpdated(final Context ctx, BillingResult billingResult, List<Purchase> purchases) {
        VipLogger.log(LOG_TAG, "Purchase update>>>Response code >>>" + describeResponseCode(billingResult));
        if (billingResult.getResponseCode() != 0) {
            if (billingResult.getResponseCode() == 7) {
                mainHandler.post(() -> showPurchaseSuccessLong(ctx));
                // 已经购买过物品，直接触发成功回调
                if (pendingPurchaseCallback != null) {
                    pendingPurchaseCallback.onPurchaseSuccess();
                }
            }
            // The event name is the source plus "_er" plus the label, so with the default source
            // an owned-item reply logs anull_erITEM_ALREAL_OWN.
            FirebaseAnalytics.getInstance(ctx).logEvent(analyticsSource + "_er" + describeResponseCode(billingResult), null);
            pendingPurchaseCallback = null;
            return;
        }
        // An OK result with no purchases only clears the callback; the VIP flag is left as it is.
        if (purchases == null || purchases.isEmpty()) {
            pendingPurchaseCallback = null;
            VipLogger.log(LOG_TAG, "Purchase update>>>Purchases is null");
            return;
        }
        // Only purchases in state 1, Purchase.PurchaseState.PURCHASED, grant VIP, and pending ones
        // are skipped. The callback is cleared only after the loop, so onPurchaseSuccess runs once
        // for each purchased item in the list.
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == 1) {
                isVip = true;
                saveVipState(ctx, true);
                mainHandler.post(() -> showPurchaseSuccessShort(ctx));
                FirebaseAnalytics.getInstance(ctx).logEvent(analyticsSource + "_sucess", null);
                if (pendingPurchaseCallback != null) {
                    pendingPurchaseCallback.onPurchaseSuccess();
                }
                if (!purchase.isAcknowledged()) {
                    // 没有acknowledged，主动acknowledge
                    AckPurchaseParams acknowledgePurchaseParams =
                            AckPurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    // The listener only logs the acknowledge outcome to analytics; VIP was already
                    // granted above whatever that outcome is.
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AckPurchaseListener(ctx));
                }
            }
        }
        pendingPurchaseCallback = null;
    }

    private static void onSubAcknowledged(BillingResult response) {
    }

    private static void onOneTimeAcknowledged(BillingResult response) {
    }

    /**
     * Second step of init's check, reached only when the subscription query was OK and found
     * nothing purchased. A non-OK reply leaves the flag as it is; otherwise a purchased one-time
     * item sets VIP, and finding none clears it.
     */
    private static void checkOneTimePurchase(final Context ctx, BillingResult result, List<Purchase> purchases) {
        VipLogger.log(LOG_TAG, "Init vip>>>Query one time purchase response code >>>" + describeResponseCode(result));
        if (result.getResponseCode() != 0) {
            return;
        }
        boolean hasOneTime = false;
        if (purchases != null && purchases.size() > 0) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == 1) {
                    if (!purchase.isAcknowledged()) {
                        // 没有acknowledged，主动acknowledge
                        AckPurchaseParams acknowledgePurchaseParams =
                                AckPurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                                VipManager::onOneTimeAcknowledged
                        );
                    }
                    hasOneTime = true;
                }
            }
        }
        // Trace: the subscription query is OK with none owned and the one-time query is OK with an
        // empty list, so hasOneTime is false and a cached true is flipped to false and saved.
        if (hasOneTime) {
            // Preferences are written only when the flag actually changes.
            if (!isVip) {
                isVip = true;
                saveVipState(ctx, true);
            }
            VipLogger.log(LOG_TAG, "Init vip>>>Query one time purchase>>>Has purchase one time");
            return;
        } else {
            VipLogger.log(LOG_TAG, "Init vip>>>Query one time purchase>>>Not purchase one time");
        }

        if (isVip) {
            isVip = false;
            saveVipState(ctx, false);
            VipLogger.log(LOG_TAG, "Init vip>>>Query purchase not vip");
        }
    }

    /**
     * First step of init's check. A non-OK reply stops the chain with the cached flag unchanged, a
     * purchased subscription sets VIP and stops, and otherwise the one-time query follows.
     */
    private static void checkSubPurchase(final Context ctx, BillingResult result, List<Purchase> purchases) {
        VipLogger.log(LOG_TAG, "Init vip>>>Query sub purchase response code >>>" + describeResponseCode(result));
        if (result.getResponseCode() != 0) {
            return;
        }
        boolean hasSub = false;
        if (purchases != null && !purchases.isEmpty()) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == 1) {
                    if (!purchase.isAcknowledged()) {
                        // none acknowledged, need to acknowledge
                        AckPurchaseParams acknowledgePurchaseParams =
                                AckPurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                                VipManager::onSubAcknowledged
                        );
                    }
                    hasSub = true;
                }
            }
        }
        if (hasSub) {
            if (!isVip) {
                isVip = true;
                saveVipState(ctx, true);
            }
            VipLogger.log(LOG_TAG, "Init vip>>>Query sub purchase>>>Has purchase sub");
            return;
        } else {
            VipLogger.log(LOG_TAG, "Init vip>>>Query sub purchase>>>Not purchase sub");
        }
        // 查询一次性购买信息
        QueryPurchasesParams onetimeQueryParams = QueryPurchasesParams.newBuilder()
                .setProductType("inapp").build();
        // Its callback decides the final flag, which includes clearing it when neither kind of
        // product is owned.
        billingClient.queryPurchasesAsync(onetimeQueryParams, (queryResult, oneTimePurchases) ->
                checkOneTimePurchase(ctx, queryResult, oneTimePurchases));
    }

    /**
     * Turns a Play Billing response code into the short label used in logs and analytics event
     * names. Null gives "Result_Null" and any code not listed gives "UNKNOWN_CODE". The label is
     * appended as is, so code 4 makes the purchase error event the source plus "_erITEM_UNAVAIL".
     */
    static String describeResponseCode(BillingResult result) {
        if (result == null) {
            return "Result_Null";
        }
        switch (result.getResponseCode()) {
            case 0:
                return "OK";
            case 1:
                return "USER_CANCEL";
            case 2:
                return "SVICE_UNAVAIL";
            case 3:
                return "BLING_UNAVAIL";
            case 4:
                return "ITEM_UNAVAIL";
            case 5:
                return "DEVELOP_ERR";
            case 6:
                return "ERROR";
            case 7:
                return "ITEM_ALREAL_OWN";
            case 8:
                return "ITEM_NOT_OWN";
            case -1:
                return "SVICE_DISCONECT";
            case -2:
                return "FTURE_NOT_SUPPOR";
            case -3:
                return "SVICE_TIMEOUT";
            default:
                return "UNKNOWN_CODE";
        }
    }

    private static void showAlreadyVipOneTimeToast(final Activity activity) {
        Toast.makeText(activity, R.string.vip_restore_success_is_vip_tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts a one-time purchase. A user who is already VIP gets a toast and onPurchaseSuccess at
     * once, with no billing call. Otherwise the client reconnects, fetches the product details and
     * launches the flow, and the real outcome arrives later in onPurchasesUpdated.
     */
    public static void purchaseOneTime(Activity activity, PurchaseCallback purchaseCallback) {
        VipLogger.log(LOG_TAG, "Perform one time purchase");
        // The event is logged before the VIP check, so every request is counted even when no
        // billing call follows.
        FirebaseAnalytics.getInstance(activity.getApplicationContext()).logEvent(analyticsSource + "_purchone", null);
        if (isVip) {
            mainHandler.post(() -> showAlreadyVipOneTimeToast(activity));
            if (purchaseCallback != null) {
                purchaseCallback.onPurchaseSuccess();
            }
            return;
        }
        billingClient.startConnection(new BillingSetupListener() {
            // Handles the details query for ONE_TIME_SKU. onQueryFinished is called before any
            // check, so a caller that got onQueryStarted also gets the matching finish, whichever
            // check fails next.
            private void handleOneTimeSkuResult(PurchaseCallback purchaseCallback,
                                                Activity activity,
                                                BillingResult result, QueryProductDetailsResult details) {
                VipLogger.log(LOG_TAG, "Perform purchase>>>Query one time sku response code >>>" + describeResponseCode(result));
                if (purchaseCallback != null) {
                    purchaseCallback.onQueryFinished();
                }
                if (result.getResponseCode() != 0) {
                    FirebaseAnalytics.getInstance(activity.getApplicationContext()).logEvent(analyticsSource + "er_connect", null);
                    VipManager.mainHandler.post(() -> showConnectFailedToast(activity));
                    return;
                }
                // Each failed check below logs, sends an event, shows a toast and returns without
                // storing the callback, so onPurchaseSuccess is never called for this attempt.
                List<ProductDetails> skuDetailsList = details.getProductDetailsList();
                if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                    VipLogger.log(LOG_TAG, "Perform purchase>>>Query one time sku is null");
                    FirebaseAnalytics.getInstance(activity.getApplicationContext()).logEvent(analyticsSource + "er_produtnul", null);
                    VipManager.mainHandler.post(() -> showNoSkuToast(activity));
                    return;
                }
                ProductDetails skuDetails = null;
                // The query asked for this single id, but the results are still matched by id
                // before use.
                for (ProductDetails skuDetails2 : skuDetailsList) {
                    if (ONE_TIME_SKU.equals(skuDetails2.getProductId())) {
                        skuDetails = skuDetails2;
                        break;
                    }
                }
                if (skuDetails == null) {
                    VipLogger.log(LOG_TAG, "Perform purchase>>>Query one time sku is null");
                    FirebaseAnalytics.getInstance(activity.getApplicationContext()).logEvent(analyticsSource + "er_produtnul", null);
                    VipManager.mainHandler.post(() -> showNoOneTimeSkuDetailToast(activity));
                    return;
                }
                List<ProductDetails.OneTimePurchaseOfferDetails> pricingPhaseList = skuDetails.getOneTimePurchaseOfferDetailsList();
                if (pricingPhaseList == null || pricingPhaseList.isEmpty()) {
                    VipLogger.log(LOG_TAG, "Perform purchase>>>Query one time offer detail is null");
                    FirebaseAnalytics.getInstance(activity.getApplicationContext()).logEvent(analyticsSource + "er_produtnul", null);
                    VipManager.mainHandler.post(() -> showNoOfferDetailToast(activity));
                    return;
                }
                // When several one-time offers are listed, the last one is taken, which is the
                // same choice loadPrices makes when it caches the price.
                ProductDetails.OneTimePurchaseOfferDetails pricingPhase =
                        pricingPhaseList.get(pricingPhaseList.size() - 1);
                VipLogger.log(LOG_TAG, "Perform purchase>>>Query One time offer id is " + pricingPhase.getOfferId());
                // A null offer token ends the attempt, since the flow params built next need it.
                if (pricingPhase.getOfferToken() == null) {
                    VipLogger.log(LOG_TAG, "Perform purchase>>>Query one time offer token is null");
                    FirebaseAnalytics.getInstance(activity.getApplicationContext()).logEvent(analyticsSource + "er_produtnul", null);
                    VipManager.mainHandler.post(() -> showNoOfferTokenToast(activity));
                    return;
                }
                ImmutableList<BillingFlowParams.ProductDetailsParams> productParamsList = ImmutableList.of(
                        BillingFlowParams
                                .ProductDetailsParams
                                .newBuilder()
                                .setProductDetails(skuDetails)
                                .setOfferToken(pricingPhase.getOfferToken())
                                .build()
                );
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productParamsList)
                        .build();
                // Stored just before launching, so that onPurchasesUpdated, which has no other
                // link to this caller, can report success.
                pendingPurchaseCallback = purchaseCallback;
                VipLogger.log(LOG_TAG, "Perform purchase>>>Start launch billing flow");
                FirebaseAnalytics.getInstance(activity.getApplicationContext()).logEvent(analyticsSource + "_lachflow", null);
                // The launch result is only logged; when it is not OK, the stored callback stays
                // set until the next purchase update or resetPendingCallback.
                BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
                VipLogger.log(LOG_TAG, "Perform purchase>>>Launch billing flow response code>>>" + describeResponseCode(billingResult));
            }

            // The two connection toasts share one message and the product toasts share another;
            // only their call sites differ.
            private static void showConnectErrorToast(Activity activity) {
                Toast.makeText(activity, R.string.vip_connect_google_error, Toast.LENGTH_SHORT).show();
            }

            private static void showConnectFailedToast(Activity activity) {
                Toast.makeText(activity, R.string.vip_connect_google_error, Toast.LENGTH_SHORT).show();
            }

            private static void showNoSkuToast(Activity activity) {
                Toast.makeText(activity, R.string.vip_get_product_google_error, Toast.LENGTH_SHORT).show();
            }

            private static void showNoOneTimeSkuDetailToast(Activity activity) {
                Toast.makeText(activity, R.string.vip_get_product_google_error, Toast.LENGTH_SHORT).show();
            }

            private static void showNoOfferDetailToast(Activity activity) {
                Toast.makeText(activity, R.string.vip_get_product_google_error, Toast.LENGTH_SHORT).show();
            }

            private static void showNoOfferTokenToast(Activity activity) {
                Toast.makeText(activity, R.string.vip_get_product_google_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onBillingServiceDisconnected() {
                VipLogger.log(LOG_TAG, "Perform purchase>>>BillingServiceDisconnected");
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                VipLogger.log(LOG_TAG, "Perform purchase>>>BillingSetupFinished response code >>>" + describeResponseCode(billingResult));
                // A failed connection shows a toast before onQueryStarted, so neither query hook
                // is called on this path.
                if (billingResult.getResponseCode() != 0) {
                    FirebaseAnalytics.getInstance(activity.getApplicationContext()).logEvent(analyticsSource + "_erconnect", null);
                    VipManager.mainHandler.post(() -> showConnectErrorToast(activity));
                    return;
                }
                VipLogger.log(LOG_TAG, "Perform purchase>>>Start query one time sku details async");
                if (purchaseCallback != null) {
                    purchaseCallback.onQueryStarted();
                }
                // Requests only the one-time product, with the "inapp" product type.
                ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(ONE_TIME_SKU)
                                .setProductType("inapp")
                                .build());
                QueryProductDetailsParams queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(productList)
                                .build();
                billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                        (result, details) -> handleOneTimeSkuResult(purchaseCallback, activity, result, details)
                );
            }
        });
    }

    private static void showAlreadyVipSubToast(final Activity activity) {
        Toast.makeText(activity, R.string.vip_restore_success_is_vip_tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same flow as purchaseOneTime, but for a subscription product whose offer is chosen by
     * offerId. productId must not be null, because the results are matched with productId.equals.
     */
    public static void purchaseSubscription(Activity activity, String productId, String offerId, PurchaseCallback purchaseCallback) {
        VipLogger.log(LOG_TAG, "Perform sub purchase");
        FirebaseAnalytics.getInstance(activity.getApplicationContext()).logEvent(analyticsSource + "_purchsub", null);
        if (isVip) {
            mainHandler.post(() -> showAlreadyVipSubToast(activity));
            if (purchaseCallback != null) {
                purchaseCallback.onPurchaseSuccess();
            }
            return;
        }

        billingClient.startConnection(new BillingSetupListener() {
            private void handleSubSkuResult(PurchaseCallback purchaseCallback, Activity activity, String productId, String offerId, BillingResult result,
                                            QueryProductDetailsResult details) {
                VipLogger.log(LOG_TAG, "Perform purchase>>>Query sku response code >>>" +
                        describeResponseCode(result));
                if (purchaseCallback != null) {
                    purchaseCallback.onQueryFinished();
                }
                if (result.getResponseCode() != 0) {
                    FirebaseAnalytics.getInstance(activity.getApplicationContext()).logEvent(analyticsSource + "er_connect", null);
                    VipManager.mainHandler.post(() -> showConnectFailedToast(activity));
                    return;
                }
                // The failure checks mirror the one-time path; each ends the attempt with a toast
                // and stores no callback.
                List<ProductDetails> skuDetailsList = details.getProductDetailsList();
                if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                    VipLogger.log(LOG_TAG, "Perform purchase>>>Query sku is null");
                    FirebaseAnalytics.getInstance(activity.getApplicationContext()).logEvent(analyticsSource + "er_produtnul", null);
                    VipManager.mainHandler.post(() -> showNoSkuToast(activity));
                    return;
                }
                ProductDetails skuDetails = null;
                for (ProductDetails skuDetails2 : skuDetailsList) {
                    if (productId.equals(skuDetails2.getProductId())) {
                        skuDetails = skuDetails2;
                        break;
                    }
                }
                if (skuDetails == null) {
                    VipLogger.log(LOG_TAG, "Perform purchase>>>Query sku is null");
                    FirebaseAnalytics.getInstance(activity.getApplicationContext()).logEvent(analyticsSource + "er_produtnul", null);
                    VipManager.mainHandler.post(() -> showNoSkuDetailToast(activity));
                    return;
                }
                List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = skuDetails.getSubscriptionOfferDetails();
                if (subscriptionOfferDetails == null || subscriptionOfferDetails.isEmpty()) {
                    VipLogger.log(LOG_TAG, "Perform purchase>>>Query sub offer detail is null");
                    FirebaseAnalytics.getInstance(activity.getApplicationContext()).logEvent(analyticsSource + "er_produtnul", null);
                    VipManager.mainHandler.post(() -> showNoSubOfferDetailToast(activity));
                    return;
                }

                ProductDetails.SubscriptionOfferDetails subscriptionDetail = null;
                // Offer choice: an offer whose id equals offerId wins at once. Otherwise the last
                // offer with a null id, the base plan, is kept, and if there is none, the last
                // offer. For offers [base(null), promo], offerId "promo" picks promo, while "x" or
                // null picks base.
                for (ProductDetails.SubscriptionOfferDetails offer : subscriptionOfferDetails) {
                    if (offerId != null && offerId.equals(offer.getOfferId())) {
                        subscriptionDetail = offer;
                        break;
                    }
                    if (offer.getOfferId() == null) {
                        subscriptionDetail = offer;
                    }
                }

                if (subscriptionDetail == null) {
                    // in case of no default offer, use last
                    subscriptionDetail = subscriptionOfferDetails.get(subscriptionOfferDetails.size() - 1);
                }
                VipLogger.log(LOG_TAG, "Perform purchase>>>Query Sku offer id is " + subscriptionDetail.getOfferId());
                ImmutableList<BillingFlowParams.ProductDetailsParams> productParamsList =
                        ImmutableList.of(
                                BillingFlowParams.ProductDetailsParams
                                        .newBuilder()
                                        .setProductDetails(skuDetails)
                                        .setOfferToken(subscriptionDetail.getOfferToken())
                                        .build());

                BillingFlowParams billingFlowParams =
                        BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productParamsList)
                                .build();
                // Set just before launching, as in purchaseOneTime, so the client listener can
                // reach this caller.
                pendingPurchaseCallback = purchaseCallback;
                VipLogger.log(LOG_TAG, "Perform purchase>>>Start launch billing flow");
                FirebaseAnalytics.getInstance(activity.getApplicationContext()).logEvent(analyticsSource + "_lachflow", null);
                BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
                VipLogger.log(LOG_TAG, "Perform purchase>>>Launch billing flow response code>>>" + describeResponseCode(billingResult));
            }

            private static void showConnectErrorToast(Activity activity) {
                Toast.makeText(activity, R.string.vip_connect_google_error, Toast.LENGTH_SHORT).show();
            }

            private static void showConnectFailedToast(Activity activity) {
                Toast.makeText(activity, R.string.vip_connect_google_error, Toast.LENGTH_SHORT).show();
            }

            private static void showNoSkuToast(Activity activity) {
                Toast.makeText(activity, R.string.vip_get_product_google_error, Toast.LENGTH_SHORT).show();
            }

            private static void showNoSkuDetailToast(Activity activity) {
                Toast.makeText(activity, R.string.vip_get_product_google_error, Toast.LENGTH_SHORT).show();
            }

            private static void showNoSubOfferDetailToast(Activity activity) {
                Toast.makeText(activity, R.string.vip_get_product_google_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onBillingServiceDisconnected() {
                VipLogger.log(LOG_TAG, "Perform purchase>>>BillingServiceDisconnected");
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                VipLogger.log(LOG_TAG, "Perform purchase>>>BillingSetupFinished response code >>>" + describeResponseCode(billingResult));

                if (billingResult.getResponseCode() != 0) {
                    FirebaseAnalytics.getInstance(activity.getApplicationContext()).logEvent(analyticsSource + "_erconnect", null);
                    VipManager.mainHandler.post(() -> showConnectErrorToast(activity));
                    return;
                }
                // onQueryStarted is sent only after a successful connection; handleSubSkuResult
                // sends the matching onQueryFinished.
                VipLogger.log(LOG_TAG, "Perform purchase>>>Start query sku details async");
                if (purchaseCallback != null) {
                    purchaseCallback.onQueryStarted();
                }
                ImmutableList<QueryProductDetailsParams.Product> productList =
                        ImmutableList.of(
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(productId)
                                        .setProductType("subs")
                                        .build());

                QueryProductDetailsParams queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(productList)
                                .build();
                billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                        (result, details) -> handleSubSkuResult(purchaseCallback, activity, productId, offerId, result, details)
                );
            }
        });
    }

    /**
     * Caches display prices. The subscription details are queried first, and from that callback
     * the one-time details. Either callback returns early on a non-OK or empty reply, and the
     * subscription callback's early returns also skip the one-time query. Nothing is called back
     * on failure, so the cached or default prices stay in effect.
     */
    public static void loadPrices(final Context ctx, String productId,
                                  String offerId, boolean useSimpleUnify,
                                  PriceCallback callback) {
        billingClient.startConnection(new BillingSetupListener() {
            // Caches the price of the last listed one-time offer and then calls
            // onOneTimePriceLoaded; a missing product or an empty offer list ends without a
            // callback.
            private static void handleOneTimeSkuDetails(Context context,
                                                        PriceCallback callback,
                                                        BillingResult result, QueryProductDetailsResult skuDetails) {
                if (result.getResponseCode() != 0) {
                    return;
                }
                List<ProductDetails> skuDetailsList = skuDetails.getProductDetailsList();
                if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                    VipLogger.log(LOG_TAG, "Init vip>>>Query one time sku is null");
                    return;
                }
                ProductDetails oneTimeSkuDetail = null;
                for (ProductDetails sku :
                        skuDetailsList) {
                    if (ONE_TIME_SKU.equals(sku.getProductId())) {
                        oneTimeSkuDetail = sku;
                        VipLogger.log(LOG_TAG, "Init vip>>>Query onetime sku success" +
                                ">>>Sku product id is " + sku.getProductId());
                        break;
                    }
                }

                if (oneTimeSkuDetail != null) {
                    List<ProductDetails.OneTimePurchaseOfferDetails> pricingPhaseList = oneTimeSkuDetail.getOneTimePurchaseOfferDetailsList();
                    if (pricingPhaseList == null || pricingPhaseList.isEmpty()) {
                        VipLogger.log(LOG_TAG, "Init vip>>>Query onetime offer detail is null");
                        return;
                    }
                    ProductDetails.OneTimePurchaseOfferDetails pricingPhase =
                            pricingPhaseList.get(pricingPhaseList.size() - 1);
                    VipLogger.log(LOG_TAG, "Init vip>>>Query onetime sku success" +
                            ">>>OneTime price is " + pricingPhase.getFormattedPrice());
                    saveOneTimePrice(context, pricingPhase.getFormattedPrice());
                    if (callback != null) {
                        callback.onOneTimePriceLoaded();
                    }
                }
            }

            // Picks the offer by the same rules as purchaseSubscription: an exact offerId match,
            // else the last offer with a null id, else the last offer.
            private static void handleSubSkuDetails(String productId, String offerId, Context context, boolean useSimpleUnify,
                                                    PriceCallback callback,
                                                    BillingResult result, QueryProductDetailsResult skuDetails) {
                VipLogger.log(LOG_TAG, "Init vip>>>Query sub sku response code >>>" + describeResponseCode(result));
                if (result.getResponseCode() != 0) {
                    return;
                }
                List<ProductDetails> skuDetailsList = skuDetails.getProductDetailsList();

                if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                    VipLogger.log(LOG_TAG, "Init vip>>>Query sub sku is null");
                    return;
                }
                ProductDetails subDetail = null;
                for (ProductDetails sku :
                        skuDetailsList) {
                    if (productId.equals(sku.getProductId())) {
                        subDetail = sku;
                        VipLogger.log(LOG_TAG, "Init vip>>>Query sub sku success" +
                                ">>>Sku product id is " + sku.getProductId());
                        break;
                    }
                }

                if (subDetail != null) {
                    List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = subDetail.getSubscriptionOfferDetails();
                    if (subscriptionOfferDetails == null || subscriptionOfferDetails.isEmpty()) {
                        VipLogger.log(LOG_TAG, "Init vip>>>Query sub offer detail is null");
                        return;
                    }
                    ProductDetails.SubscriptionOfferDetails subscriptionDetail = null;
                    for (ProductDetails.SubscriptionOfferDetails pricingPhase : subscriptionOfferDetails) {
                        if (offerId != null && offerId.equals(pricingPhase.getOfferId())) {
                            subscriptionDetail = pricingPhase;
                            VipLogger.log(LOG_TAG, "Init vip>>>Query sub sku success" +
                                    ">>>Sku offer id is " + subscriptionDetail.getOfferId());
                            break;
                        }
                        if (pricingPhase.getOfferId() == null) {
                            subscriptionDetail = pricingPhase;
                        }
                    }

                    if (subscriptionDetail == null) {
                        // in case of no default offer, use last
                        subscriptionDetail = subscriptionOfferDetails.get(subscriptionOfferDetails.size() - 1);
                    }

                    // The last phase is cached as the product's price and the phase before it as
                    // the offer price. For phases [$1.99 intro, $19.99], $19.99 is saved under
                    // productId, and $1.99 under offerId when the check below allows it.
                    List<ProductDetails.PricingPhase> recurringPhaseList =
                            subscriptionDetail.getPricingPhases().getPricingPhaseList();
                    if (!recurringPhaseList.isEmpty()) {
                        ProductDetails.PricingPhase pricingPhase =
                                recurringPhaseList.get(recurringPhaseList.size() - 1);
                        saveSubPrice(context, productId, pricingPhase.getFormattedPrice());
                        VipLogger.log(LOG_TAG, "Init vip>>>Query sub sku success" +
                                ">>>Sku sub price is " + pricingPhase.getFormattedPrice());
                    }

                    // The offer price is skipped when useSimpleUnify is set, when offerId is null,
                    // or when the chosen offer has only one phase. It is saved with productId as
                    // the preference group and offerId as the key, not under VIP_PRICE_PREF.
                    if (!useSimpleUnify && offerId != null && recurringPhaseList.size() >= 2) {
                        ProductDetails.PricingPhase pricingPhase =
                                recurringPhaseList.get(recurringPhaseList.size() - 2);
                        saveSubOfferPrice(context, productId, offerId, pricingPhase.getFormattedPrice());
                        VipLogger.log(LOG_TAG, "Init vip>>>Query sub sku success" +
                                ">>>Sku offer price is " + pricingPhase.getFormattedPrice());
                    }
                    // Called once the product has been found with offers, even when its phase list
                    // was empty and nothing was cached.
                    if (callback != null) {
                        callback.onSubPriceLoaded(productId);
                    }
                }
                // Runs whether or not the subscription product was matched, as long as none of the
                // early returns above was taken.
                ImmutableList<QueryProductDetailsParams.Product> oneTimeProductList = ImmutableList.of(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(ONE_TIME_SKU)
                                .setProductType("inapp")
                                .build()
                );
                QueryProductDetailsParams queryOneTimeProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(oneTimeProductList)
                                .build();
                billingClient.queryProductDetailsAsync(queryOneTimeProductDetailsParams,
                        (result1, details) -> handleOneTimeSkuDetails(context, callback, result1, details)
                );
            }

            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // A failed connection ends price loading silently.
                if (billingResult.getResponseCode() != 0) {
                    return;
                }
                VipLogger.log(LOG_TAG, "Init vip>>>Start query sub & one time sku details async");
                ImmutableList<QueryProductDetailsParams.Product> productList =
                        ImmutableList.of(
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(productId)
                                        .setProductType("subs")
                                        .build());

                QueryProductDetailsParams queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(productList)
                                .build();
                billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                        (result, details) -> handleSubSkuDetails(productId, offerId, ctx, useSimpleUnify, callback, result, details)
                );
            }
        });
    }

    private static void showRestoreSuccessToast(final Context context) {
        Toast.makeText(context, R.string.vip_restore_success_is_vip_tip, Toast.LENGTH_SHORT).show();
    }

    private static void showRestoreSubSuccessToast(final Context context) {
        Toast.makeText(context, R.string.vip_restore_success_is_vip_tip, Toast.LENGTH_SHORT).show();
    }

    private static void showRestoreOneTimeSuccessToast(final Context context) {
        Toast.makeText(context, R.string.vip_restore_success_is_vip_tip, Toast.LENGTH_SHORT).show();
    }

    private static void showRestoreNotVipToast(final Context context) {
        Toast.makeText(context, R.string.vip_restore_success_is_not_vip_tip, Toast.LENGTH_SHORT).show();
    }

    private static void showRestoreErrorToast(final Context context) {
        Toast.makeText(context, R.string.vip_connect_google_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks owned subscriptions, then one-time items, and marks VIP on the first purchased one. A
     * user who is already VIP gets a success toast and the callback at once. Restore never clears
     * the flag, and a failed connection shows the error toast without calling back.
     */
    public static void restorePurchases(final Context ctx, RestoreCallback callback) {
        if (isVip) {
            mainHandler.post(() -> showRestoreSuccessToast(ctx));
            if (callback != null) {
                callback.onRestoreFinished();
            }
            return;
        }
        billingClient.startConnection(new BillingSetupListener() {
            // Last step, reached only while the user is not VIP. The callback runs only if a
            // purchased one-time item turns up. Otherwise the error toast appears when both
            // queries failed, and the not-VIP toast when at least one succeeded.
            private static void handleOneTimeRestore(Context context,
                                                     RestoreCallback callback,
                                                     BillingResult subPurchaseResult,
                                                     BillingResult oneTimePurchaseResult,
                                                     List<Purchase> oneTimePurchases) {
                if (oneTimePurchaseResult.getResponseCode() == 0 && oneTimePurchases != null && oneTimePurchases.size() > 0) {
                    for (Purchase purchase : oneTimePurchases) {
                        if (purchase.getPurchaseState() == 1) {
                            isVip = true;
                            saveVipState(context, true);
                        }
                    }
                }
                if (isVip) {
                    VipLogger.log(LOG_TAG, "Restore>>>Restore one time purchase success");
                } else {
                    VipLogger.log(LOG_TAG, "Restore>>>Restore one time fail");
                }
                if (isVip) {
                    VipManager.mainHandler.post(() -> showRestoreOneTimeSuccessToast(context));
                    if (callback != null) {
                        callback.onRestoreFinished();
                    }
                    return;
                }
                // Example: the subscription query is OK and the one-time query is OK but empty, so
                // the not-VIP toast is shown, because only a double failure counts as an error.
                if (subPurchaseResult.getResponseCode() != 0 && oneTimePurchaseResult.getResponseCode() != 0) {
                    VipManager.mainHandler.post(() -> showRestoreErrorToast(context));
                } else {
                    VipManager.mainHandler.post(() -> showRestoreNotVipToast(context));
                }
            }

            // A non-OK subscription reply does not end the restore. With isVip still false it
            // falls through to the one-time query and carries the subscription result along, so
            // handleOneTimeRestore can detect a double failure.
            private static void handleSubRestore(Context context,
                                                 RestoreCallback callback,
                                                 BillingResult subPurchaseResult,
                                                 List<Purchase> subPurchases) {
                if (subPurchaseResult.getResponseCode() == 0) {
                    if (subPurchases != null && subPurchases.size() > 0) {
                        for (Purchase purchase : subPurchases) {
                            if (purchase.getPurchaseState() == 1) {
                                isVip = true;
                                saveVipState(context, true);
                            }
                        }
                    }
                    if (isVip) {
                        VipLogger.log(LOG_TAG, "Restore>>>Restore sub success");
                    } else {
                        VipLogger.log(LOG_TAG, "Restore>>>Restore sub fail");
                    }
                }

                if (isVip) {
                    VipManager.mainHandler.post(() -> showRestoreSubSuccessToast(context));
                    if (callback != null) {
                        callback.onRestoreFinished();
                    }
                } else {
                    QueryPurchasesParams onetimeQueryParams = QueryPurchasesParams.newBuilder()
                            .setProductType("inapp").build();
                    billingClient.queryPurchasesAsync(onetimeQueryParams, (result, purchases) -> handleOneTimeRestore(context, callback, subPurchaseResult, result, purchases));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                VipLogger.log(LOG_TAG, "Restore>>>BillingSetupFinished response code >>>" + describeResponseCode(billingResult));
                if (billingResult.getResponseCode() != 0) {
                    VipManager.mainHandler.post(() -> showRestoreErrorToast(ctx));
                    return;
                }
                QueryPurchasesParams subQueryParams = QueryPurchasesParams.newBuilder()
                        .setProductType("subs").build();
                billingClient.queryPurchasesAsync(subQueryParams, (result, subPurchases) -> handleSubRestore(ctx, callback, result, subPurchases));
            }
        });
    }

    /**
     * Null or empty prices are skipped, so a blank reply never overwrites a cached value.
     */
    private static void saveSubOfferPrice(Context context, String productId, String offerId, String subOfferPrice) {
        if (!TextUtils.isEmpty(subOfferPrice)) {
            PrefsHelper.putString(context, productId, offerId, subOfferPrice);
        }
    }

    /**
     * Keyed by ONE_TIME_SKU, the key that getOneTimePrice reads.
     */
    private static void saveOneTimePrice(Context context, String oneTimePrice) {
        if (!TextUtils.isEmpty(oneTimePrice)) {
            PrefsHelper.putString(context, VIP_PRICE_PREF, ONE_TIME_SKU, oneTimePrice);
        }
    }

    /**
     * Keyed by the bare product id, the key that getSubPrice reads.
     */
    private static void saveSubPrice(Context context, String productId, String subPrice) {
        if (!TextUtils.isEmpty(subPrice)) {
            PrefsHelper.putString(context, VIP_PRICE_PREF, productId, subPrice);
        }
    }

    /**
     * The only writer of the persisted flag; callers set isVip themselves so the two stay in step.
     */
    private static void saveVipState(Context context, boolean value) {
        PrefsHelper.putBoolean(context, VIP_PREF, KEY_IS_VIP, value);
    }

    /**
     * Opens the launch-style page with no transition animation and tags later events with
     * "alanchW".
     */
    public static void openLaunchVip(Activity activity) {
        openVipPage(activity, true, true, "alanchW");
    }

    /**
     * Opens the same launch-style page and animation as openLaunchVip, with the source tag
     * "alanch1".
     */
    public static void openLaunchVipAlt(Activity activity) {
        openVipPage(activity, true, false, "alanch1");
    }

    /**
     * Opens the regular page with the open and close animations, tagged with the caller's source.
     */
    public static void openVipNewPage(Activity activity, String source) {
        openVipPage(activity, false, false, source);
    }

    /**
     * analyticsSource is set first, so purchase and acknowledge events logged afterwards carry
     * this page's tag. overridePendingTransition applies to the activity start just requested,
     * which is why it follows startActivity.
     */
    private static void openVipPage(Activity activity, boolean launchWithAnim, boolean useTriggerPage, String source) {
        analyticsSource = source;
        Intent intent = new Intent(activity, launchWithAnim ? PALaunchVipActivity.class : PAVipNewActivity.class);
        activity.startActivity(intent);

        if (launchWithAnim) {
            activity.overridePendingTransition(0, 0);
        } else {
            activity.overridePendingTransition(R.anim.vip_activity_open, R.anim.main_activity_close);
        }
        FirebaseAnalytics.getInstance(activity.getApplicationContext()).logEvent(source, null);
    }

    /**
     * Pending purchases are enabled for one-time products, and the library may reconnect the
     * service on its own. The listener keeps init's context, so purchase-update toasts and events
     * use that context rather than the purchasing activity.
     */
    private static void createBillingClient(Context context) {
        billingClient = BillingClient.newBuilder(context)
                .enableAutoServiceReconnection()
                .enablePendingPurchases(PendingPurchasesParams
                        .newBuilder()
                        .enableOneTimeProducts()
                        .build())
                .setListener((billingResult, purchases) -> {
                    VipManager.onPurchasesUpdated(context, billingResult, purchases);
                }).build();
    }

    /**
     * Lets a caller drop its stored callback, for example when its screen closes, so that a later
     * purchase update no longer reaches it.
     */
    public static void resetPendingCallback() {
        pendingPurchaseCallback = null;
    }

    /**
     * Returns the cached one-time price, or DEFAULT_ONE_TIME_PRICE when nothing non-empty has been
     * cached.
     */
    public static String getOneTimePrice(Context ctx) {
        String oneTimePrice = PrefsHelper.getString(ctx, VIP_PRICE_PREF, ONE_TIME_SKU);
        if (TextUtils.isEmpty(oneTimePrice)) {
            oneTimePrice = DEFAULT_ONE_TIME_PRICE;
        }
        return oneTimePrice;
    }

    /**
     * sub is the subscription product id that saveSubPrice used as the key; the method falls back
     * to DEFAULT_SUB_PRICE.
     */
    public static String getSubPrice(Context ctx, String sub) {
        String subPrice = PrefsHelper.getString(ctx, VIP_PRICE_PREF, sub);

        if (TextUtils.isEmpty(subPrice)) {
            subPrice = DEFAULT_SUB_PRICE;
        }
        return subPrice;
    }

    /**
     * Entry point of init's ownership check. It is called only through querySubPurchasesSafely on
     * the worker thread, and its reply goes to checkSubPurchase.
     */
    private static void querySubPurchases(final Context ctx) {
        // 查询持续型购买信息
        QueryPurchasesParams subscriptionQueryParams = QueryPurchasesParams.newBuilder()
                .setProductType("subs").build();
        billingClient.queryPurchasesAsync(subscriptionQueryParams,
                (billingResult, subPurchases) -> checkSubPurchase(ctx, billingResult, subPurchases));
    }
}
