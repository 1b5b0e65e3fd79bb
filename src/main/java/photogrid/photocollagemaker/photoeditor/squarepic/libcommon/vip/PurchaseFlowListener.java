/*
 * Drives the subscribe button through a purchase flow for PAVipNewActivity: the query start and
 * finish callbacks swap the content and loading views, and success closes the activity and logs an
 * analytics event. Each view change is posted with runOnUiThread, so the callbacks may arrive on
 * any thread.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip;

import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

class PurchaseFlowListener implements VipManager.PurchaseCallback {
    final PAVipNewActivity activity;
    final View contentView;
    final View loadingView;

    PurchaseFlowListener(PAVipNewActivity activity, View contentView, View loadingView) {
        this.activity = activity;
        this.contentView = contentView;
        this.loadingView = loadingView;
    }

    @Override
    public void onQueryFinished() {
        //回到点击前状态
        activity.runOnUiThread(() -> showContentState(contentView, loadingView));
    }

    /**
     * The exit is posted to the UI thread, while the "active_vip" Firebase event is logged
     * directly on the calling thread.
     */
    @Override
    public void onPurchaseSuccess() {
        //退出
        activity.runOnUiThread(() -> exitActivity());

        FirebaseAnalytics.getInstance(activity.getApplicationContext()).logEvent("active_vip", null);
    }

    @Override
    public void onQueryStarted() {
        //切换到loading状态
        activity.runOnUiThread(() -> showLoadingState(contentView, loadingView));
    }

    /**
     * Restores the button content and hides the loading view, which also clears the busy check in
     * onContinueClick.
     */
    private static void showContentState(View contentView, View loadingView) {
        contentView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private static void showLoadingState(View contentView, View loadingView) {
        //这里不能使用View.GONE，会导致底部导致ConstraintLayout的锚点失效，描述文本不再居中显示
        contentView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void exitActivity() {
        activity.closeActivity();
    }
}
