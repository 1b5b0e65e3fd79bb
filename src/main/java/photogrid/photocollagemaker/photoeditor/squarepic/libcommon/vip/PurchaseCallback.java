package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip;

/**
 * Every purchase state change is posted to the UI thread, because the billing listener may be
 * called on another thread.
 */
class PurchaseCallback implements BillingHelper.PurchaseListener {

    final PALaunchVipActivity activity;

    PurchaseCallback(PALaunchVipActivity activity) {
        this.activity = activity;
    }

    private void showContentOnUi() {
        activity.showContent();
    }

    private void finishOnUi() {
        activity.closeWithAnimation();
    }

    private void showLoadingOnUi() {
        activity.showLoading();
    }

    @Override
    public void onPurchaseFailed() {
        activity.runOnUiThread(this::showContentOnUi);
    }

    @Override
    public void onPurchaseSucceeded() {
        // On success the paywall closes with the same animation as the close button.
        activity.runOnUiThread(this::finishOnUi);
    }

    @Override
    public void onPurchaseStarted() {
        activity.runOnUiThread(this::showLoadingOnUi);
    }
}
