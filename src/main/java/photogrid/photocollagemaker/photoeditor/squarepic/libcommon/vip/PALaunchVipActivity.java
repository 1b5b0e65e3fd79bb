/*
 * Paywall screen offering a weekly subscription with a free trial or a one-time purchase. onCreate
 * colors the bars, builds the views and click handlers, and defers a layout check until the views
 * have been laid out. It shows prices from VipManager at once and asks it to load fresh ones,
 * redrawing the texts on the UI thread when its callbacks arrive. Continue starts a purchase for
 * the selected option with a PurchaseCallback that switches between the loading and content states
 * and closes the screen on success. Both the close button and back finish with a slide-out
 * animation.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip;

import util.DensityUtil;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.activity.BaseActivity;

/**
 * Implements Page so PurchaseCallback can drive the loading, content and close states; Activity
 * already supplies runOnUiThread.
 */
public class PALaunchVipActivity extends BaseActivity implements PurchaseCallback.Page {

    /**
     * The same id and offer type are used both to load the price and to buy, so the shown price
     * matches what is purchased.
     */
    private final String weekSubProductId = "square_week_sub";
    private final String freeTrialOfferType = "freetrial";
    private TextView subPriceText;
    private TextView oneTimePriceText;
    private TextView newUserDescText;
    private View continueContent;
    private View continueLoading;

    /**
     * The transition is overridden right after finish, so the exit plays vip_activity_close, and 0
     * means the screen underneath gets no enter animation.
     */
    public final void closeWithAnimation() {
        finish();
        overridePendingTransition(0, R.anim.vip_activity_close);
    }

    public final void showContent() {
        continueContent.setVisibility(View.VISIBLE);
        continueLoading.setVisibility(View.GONE);
    }

    private void initLayoutAdjustment() {
        View funcView = findViewById(R.id.view_func);
        View oneTimeView = findViewById(R.id.btn_one_time_purchase);
        View freeTrialView = findViewById(R.id.btn_free_for_new_user);
        // post runs after the first layout pass, when getTop and getHeight hold real positions
        // instead of 0.
        oneTimeView.post(() -> this.adjustTopMargins(funcView, oneTimeView, freeTrialView));
    }

    private void initViews() {
        subPriceText = findViewById(R.id.txt_sub_price);
        continueContent = findViewById(R.id.continue_content);
        continueLoading = findViewById(R.id.continue_loading);
        oneTimePriceText = findViewById(R.id.txt_one_time_purchase_price);

        TextView oneTimeLabel = findViewById(R.id.txt_one_time);
        TextView freeTrialLabel = findViewById(R.id.txt_new_user_free);
        freeTrialLabel.getPaint().setFakeBoldText(true);

        newUserDescText = findViewById(R.id.txt_new_user_des);

        View freeTrialView = findViewById(R.id.btn_free_for_new_user);
        View oneTimeView = findViewById(R.id.btn_one_time_purchase);

        // The free trial starts out selected; onContinueClicked reads this selected state to
        // decide what to buy.
        freeTrialView.setSelected(true);
        oneTimeView.setSelected(false);

        freeTrialView.setOnClickListener(v -> selectFreeOption(freeTrialView, oneTimeView, freeTrialLabel, oneTimeLabel, v));
        oneTimeView.setOnClickListener(v -> selectOneTimeOption(oneTimeView, freeTrialView, freeTrialLabel, oneTimeLabel, v));

        findViewById(R.id.btn_vip_close).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.btn_continue).setOnClickListener(v -> onContinueClicked(freeTrialView, v));

        View arrowHead = findViewById(R.id.view_continue_arrow_head);
        // The arrow moves from 8dp left back to its place, then reverses, forever, with each leg
        // taking 500 ms; the overshoot interpolator pushes it slightly past its resting spot.
        TranslateAnimation arrowAnim = new TranslateAnimation(
                -DensityUtil.dpToPx(this, 8.0f), 0.0f, 0.0f, 0.0f);
        arrowAnim.setRepeatCount(Animation.INFINITE);
        arrowAnim.setRepeatMode(Animation.REVERSE);
        arrowAnim.setInterpolator(new OvershootInterpolator());
        arrowAnim.setDuration(500);
        arrowHead.startAnimation(arrowAnim);

        View lightView = findViewById(R.id.light);
        // The light sweeps one full screen width every 3 s and then restarts from the left, since
        // the repeat mode stays at the default restart.
        TranslateAnimation lightAnim = new TranslateAnimation(0.0f, DensityUtil.getScreenWidth(this), 0.0f, 0.0f);
        lightAnim.setRepeatCount(Animation.INFINITE);
        lightAnim.setDuration(3000L);
        lightView.startAnimation(lightAnim);
    }

    /**
     * If the anchor's bottom edge still lies below the view's top, the view gets a 9dp bottom
     * margin; a view whose parent gives no margin params is left unchanged. Example: anchor top
     * 100 and height 300 give a bottom of 400, which overlaps a view whose top is 380.
     */
    private void adjustBottomMargin(View anchor, View oneTimeView) {
        int bottomOfFunc = anchor.getTop() + anchor.getHeight();
        int topOfOneTime = oneTimeView.getTop();
        if (bottomOfFunc > topOfOneTime) {
            ViewGroup.LayoutParams lp = oneTimeView.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).bottomMargin = DensityUtil.dpToPx(this, 9.0f);
                oneTimeView.setLayoutParams(lp);
            }
        }
    }

    /**
     * Compares the bottom of the feature block with the top of each purchase button. Example:
     * feature top 60 and height 500 give 560; a one-time button at 540 is hidden, while a
     * free-trial button at 620 leaves the margins as they are.
     */
    private void adjustTopMargins(View anchor, View oneTimeView, View freeTrialView) {
        int bottomOfFunc = anchor.getTop() + anchor.getHeight();
        int topOfOneTime = oneTimeView.getTop();
        int topOfFree = freeTrialView.getTop();

        if (bottomOfFunc > topOfOneTime) {
            oneTimeView.setVisibility(View.GONE);
        }
        // On overlap it tightens the close button's top margin to 4dp, the feature block's top
        // margin to 5dp and the price text's bottom margin to 0. It then posts a second check so
        // the new margins are laid out first; that check receives freeTrialView, so the 9dp margin
        // goes on the free-trial button.
        if (bottomOfFunc > topOfFree) {
            // close button margin
            View closeBtn = findViewById(R.id.btn_vip_close);
            ViewGroup.LayoutParams lp = closeBtn.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).topMargin = DensityUtil.dpToPx(this, 4.0f);
                closeBtn.setLayoutParams(lp);
            }
            // anchor margin
            lp = anchor.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).topMargin = DensityUtil.dpToPx(this, 5.0f);
                anchor.setLayoutParams(lp);
            }
            // sub price text margin
            lp = subPriceText.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).bottomMargin = 0;
                subPriceText.setLayoutParams(lp);
            }
            
            // after relayout, adjust the free-trial button's bottom margin if it still overlaps
            oneTimeView.post(() -> this.adjustBottomMargin(anchor, freeTrialView));
        }
    }

    /**
     * Bolds selectedLabel, which is the free-trial label.
     */
    private static void selectFreeOption(View selectedView, View otherView, TextView selectedLabel,
                                          TextView otherLabel, View clicked) {
        selectedView.setSelected(true);
        otherView.setSelected(false);
        selectedLabel.getPaint().setFakeBoldText(true);
        otherLabel.getPaint().setFakeBoldText(false);
    }

    /**
     * The caller passes the free-trial label as selectedLabel even here, so this un-bolds it and
     * bolds otherLabel, the one-time label; in both handlers the chosen button's label ends up
     * bold.
     */
    private static void selectOneTimeOption(View selectedView, View otherView, TextView selectedLabel,
                                             TextView otherLabel, View clicked) {
        selectedView.setSelected(true);
        otherView.setSelected(false);
        selectedLabel.getPaint().setFakeBoldText(false);
        otherLabel.getPaint().setFakeBoldText(true);
    }

    private void onCloseClicked(View v) {
        closeWithAnimation();
    }

    private void onContinueClicked(View freeTrialView, View v) {
        // Taps are ignored while the loading view is showing, so no second purchase flow starts
        // during one in progress.
        if (continueLoading.getVisibility() == View.VISIBLE) return;
        PurchaseCallback callback = new PurchaseCallback(this);
        // Free trial selected means the weekly subscription with the free-trial offer; otherwise
        // the one-time purchase.
        if (freeTrialView.isSelected()) {
            VipManager.purchaseSubscription(this, weekSubProductId, freeTrialOfferType, callback);
        } else {
            VipManager.purchaseOneTime(this, callback);
        }
    }

    public final void showLoading() {
        continueContent.setVisibility(View.INVISIBLE);
        continueLoading.setVisibility(View.VISIBLE);
    }

    private void updatePriceTexts() {
        String weekPrice = VipManager.getSubPrice(this, weekSubProductId);
        // Label, a space, the price, then the description with no space in between: label "Try",
        // price "$1" and description "/week" give "Try $1/week".
        String priceFormat = "%s %s%s";
        String freeLabel = getResources().getString(R.string.vip_sub_new_user_describe);
        String freeDesc = getResources().getString(R.string.vip_sub_new_user_describe2);
        newUserDescText.setText(String.format(priceFormat, freeLabel, weekPrice, freeDesc));
        String paidLabel = getResources().getString(R.string.vip_sub_price_3_free_try);
        String paidDesc = getResources().getString(R.string.vip_sub_price_week);
        subPriceText.setText(String.format(priceFormat, paidLabel, weekPrice, paidDesc));
    }

    @Override
    public void onBackPressed() {
        closeWithAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar uses the shared defaultStatusColor and the navigation bar a fixed ARGB
        // value.
        BaseActivity.applyBarColors(this, BaseActivity.defaultStatusColor, -14211289);
        setContentView(R.layout.abc_activity_vip);
        // initViews must run first, since the layout check and updatePriceTexts use the fields it
        // assigns.
        initViews();
        initLayoutAdjustment();
        // The one-time price is shown at once from whatever VipManager already holds, then set
        // again by the callback below.
        updatePriceTexts();
        // The price is shown right away from whatever VipManager has, then refreshed when
        // loadPrices reports a result.
        oneTimePriceText.setText("Only " + VipManager.getOneTimePrice(getApplicationContext()));
        // Both handlers move their view updates onto the UI thread with runOnUiThread.
        VipManager.PriceCallback callback = new VipManager.PriceCallback() {
            private void updateOneTimePrice() {
                oneTimePriceText.setText("Only " + VipManager.getOneTimePrice(getApplicationContext()));
            }

            @Override
            public void onOneTimePriceLoaded() {
                runOnUiThread(this::updateOneTimePrice);
            }

            @Override
            public void onSubPriceLoaded(String productId) {
                runOnUiThread(PALaunchVipActivity.this::updatePriceTexts);
            }
        };
        VipManager.loadPrices(getApplicationContext(), weekSubProductId, freeTrialOfferType, true, callback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VipManager.resetPendingCallback();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
