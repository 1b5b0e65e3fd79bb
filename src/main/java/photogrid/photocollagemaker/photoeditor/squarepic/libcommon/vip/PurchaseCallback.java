/*
 * Relays VipManager's purchase events to a paywall page: a query start shows loading, a query end
 * shows content, and a successful purchase closes the page. Each update is posted through the
 * page's runOnUiThread.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip;

class PurchaseCallback implements VipManager.PurchaseCallback {

    /** The two paywalls that share this callback. */
    interface Page {
        void showContent();

        void showLoading();

        void closeWithAnimation();

        /**
         * Matches Activity's own method, so an activity implementing Page gets it without writing
         * anything extra.
         */
        void runOnUiThread(Runnable action);
    }

    final Page activity;

    PurchaseCallback(Page activity) {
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
    public void onQueryFinished() {
        activity.runOnUiThread(this::showContentOnUi);
    }

    @Override
    public void onPurchaseSuccess() {
        activity.runOnUiThread(this::finishOnUi);
    }

    @Override
    public void onQueryStarted() {
        activity.runOnUiThread(this::showLoadingOnUi);
    }
}
