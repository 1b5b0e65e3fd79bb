/*
 * Shows a paywall screen with two purchase choices, a free-trial yearly subscription and a
 * one-time purchase, and the buttons' selected state records which one is picked. onCreate builds
 * the views, starts two looping animations and posts a layout check that runs after the first
 * layout pass. It then fills the price texts from VipManager and asks VipManager to load prices,
 * refreshing the texts on the UI thread when the callbacks arrive. Continue starts a purchase
 * through VipManager with a PurchaseCallback that wraps this activity. The public showLoading and
 * showContent swap the continue label and spinner, and closing finishes the activity with a custom
 * exit animation.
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

public class PAVipActivity extends BaseActivity implements PurchaseCallback.Page {
    private TextView subPriceText;
    private TextView newUserFreeText;
    private TextView newUserDesText;
    private TextView oneTimePriceText;
    private View continueContent;
    private View continueLoading;

    /**
     * These two values are passed both to price loading and to the subscription purchase, so
     * changing one here changes which product is priced and which is bought.
     */
    private final String productId = "square_fit_year_sub_7";
    private final String offerType = "freetrial";

    public final void closeWithAnimation() {
        // overridePendingTransition must come right after finish to affect this exit; the 0 means
        // no animation for the screen underneath.
        finish();
        overridePendingTransition(0, R.anim.vip_activity_close);
    }

    public final void showContent() {
        continueContent.setVisibility(View.VISIBLE);
        continueLoading.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same animated close as the close button.
        closeWithAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity.applyBarColors(this, BaseActivity.defaultStatusColor, -14211289);
        setContentView(R.layout.abc_activity_vip);
        
        // This must run first because scheduleLayoutAdjust and refreshPriceTexts read the text
        // fields that it assigns.
        initViewsAndAnimations();
        scheduleLayoutAdjust();
        refreshPriceTexts();
        
        // Shows the one-time price that VipManager returns right now, before the load below
        // reports back.
        oneTimePriceText.setText("Only " + VipManager.getOneTimePrice(getApplicationContext()));
        VipManager.loadPrices(getApplicationContext(), productId, offerType, true, new VipManager.PriceCallback() {
            private void updatePriceText() {
                oneTimePriceText.setText("Only " + VipManager.getOneTimePrice(getApplicationContext()));
            }
            
            @Override
            public void onOneTimePriceLoaded() {
                // The callbacks may arrive off the UI thread, so each view update is posted
                // through runOnUiThread, which runs at once if already on the UI thread.
                runOnUiThread(this::updatePriceText);
            }

            @Override
            public void onSubPriceLoaded(String productId) {
                // A loaded subscription price rebuilds both price texts; a loaded one-time price
                // refreshes only the one-time text.
                runOnUiThread(PAVipActivity.this::refreshPriceTexts);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with loadPrices in onCreate and asks VipManager to reset its pending callback
        // when the screen is destroyed.
        VipManager.resetPendingCallback();
    }

    private void scheduleLayoutAdjust() {
        View funcView = findViewById(R.id.view_func);
        View oneTimeButton = findViewById(R.id.btn_one_time_purchase);
        View freeButton = findViewById(R.id.btn_free_for_new_user);
        // Posting to the view queue defers adjustLayout until after layout; run directly, getTop
        // and getHeight would still be 0 and no overlap would be found.
        oneTimeButton.post(()->adjustLayout(funcView, oneTimeButton, freeButton));
    }

    private void initViewsAndAnimations() {
        subPriceText = findViewById(R.id.txt_sub_price);
        newUserFreeText = findViewById(R.id.txt_new_user_free);
        continueContent = findViewById(R.id.continue_content);
        continueLoading = findViewById(R.id.continue_loading);
        oneTimePriceText = findViewById(R.id.txt_one_time_purchase_price);
        TextView oneTimeText = findViewById(R.id.txt_one_time);
        newUserDesText = findViewById(R.id.txt_new_user_des);
        
        newUserFreeText.getPaint().setFakeBoldText(true);
        newUserFreeText.setText(R.string.vip_old_year);
        
        View freeButton = findViewById(R.id.btn_free_for_new_user);
        View oneTimeButton = findViewById(R.id.btn_one_time_purchase);
        // The free trial is preselected, which matches the bold text set above; onContinueClicked
        // reads this selected flag to choose the purchase path.
        freeButton.setSelected(true);
        oneTimeButton.setSelected(false);
        freeButton.setOnClickListener(v-> selectFreeTrialOption(freeButton, oneTimeButton, oneTimeText, v));
        oneTimeButton.setOnClickListener(v-> selectOneTimeOption(oneTimeButton, freeButton, oneTimeText, v));
        findViewById(R.id.btn_vip_close).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.btn_continue).setOnClickListener(v -> onContinueClicked(freeButton, v));

        View arrowHead = findViewById(R.id.view_continue_arrow_head);
        // The arrow slides in from 8dp left of its rest position and reverses on each repeat, so
        // it nudges back and forth every 500 ms, and the overshoot carries it slightly past rest.
        Animation thumbAnim = new TranslateAnimation(-DensityUtil.dpToPx(this, 8), 0, 0, 0);
        thumbAnim.setRepeatCount(Animation.INFINITE);
        thumbAnim.setRepeatMode(Animation.REVERSE);
        thumbAnim.setInterpolator(new OvershootInterpolator());
        thumbAnim.setDuration(500);
        arrowHead.startAnimation(thumbAnim);

        // start continue light anim
        View light = findViewById(R.id.light);
        Animation lightAnim =
            new TranslateAnimation(0, DensityUtil.getScreenWidth(this), 0, 0);
        lightAnim.setRepeatCount(Animation.INFINITE);
        lightAnim.setDuration(3000);
        light.startAnimation(lightAnim);
    }

    /**
     * If v1's bottom edge lies below v2's top, v2 gets a 9dp bottom margin; nothing changes when
     * they don't overlap or when v2's params carry no margins. Example: v1 top 100 and height 400
     * gives bottom 500, and v2 top 480 counts as overlap.
     */
    private void adjustBottomMargin(View v1, View v2) {
        if ((v1.getTop() + v1.getHeight()) > v2.getTop()) {
            ViewGroup.LayoutParams param = v2.getLayoutParams();
            if(param instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParam = (ViewGroup.MarginLayoutParams) param;
                marginParam.bottomMargin = DensityUtil.dpToPx(this, 9.0F);
                v2.setLayoutParams(marginParam);
            }
        }
    }

    // Hides or compacts the purchase controls when the feature view overlaps them
    private void adjustLayout(View funcView, View oneTimeButton, View freeButton) {
        // Example: a funcView at top 40 with height 600 ends at 640; a one-time button at top 620
        // is hidden, while a free button at top 700 leaves the layout uncompacted. getTop is
        // relative to each view's parent, so these comparisons assume the three views share one
        // parent.
        int funcViewBottom = funcView.getTop() + funcView.getHeight();
        int oneTimeButtonTop = oneTimeButton.getTop();
        int freeButtonTop = freeButton.getTop();

        if (funcViewBottom > oneTimeButtonTop) {
            // GONE rather than INVISIBLE releases the button's space in the next layout.
            oneTimeButton.setVisibility(View.GONE);
        }
        // Compaction shrinks the close button's top margin to 4dp and funcView's to 5dp, and
        // removes the sub-price text's bottom margin.
        if (funcViewBottom > freeButtonTop) {
            View closeButton = findViewById(R.id.btn_vip_close);
            ViewGroup.LayoutParams param = closeButton.getLayoutParams();
            if(param instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParam = (ViewGroup.MarginLayoutParams) param;
                marginParam.topMargin = DensityUtil.dpToPx(this, 4);
                closeButton.setLayoutParams(marginParam);
            }

            param = funcView.getLayoutParams();
            if(param instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParam = (ViewGroup.MarginLayoutParams) param;
                marginParam.topMargin = DensityUtil.dpToPx(this, 5);
                funcView.setLayoutParams(marginParam);
            }

            param = subPriceText.getLayoutParams();
            if(param instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParam = (ViewGroup.MarginLayoutParams) param;
                marginParam.bottomMargin = 0;
                subPriceText.setLayoutParams(marginParam);
            }

            // A second post waits for the layout triggered by these margin changes, then rechecks
            // funcView against the free button.
            oneTimeButton.post(()->adjustBottomMargin(funcView, freeButton));
        }
    }

    /**
     * The two options are mutually exclusive: selection and bold text move together onto the
     * tapped option.
     */
    private void selectFreeTrialOption(View freeButton, View oneTimeButton, TextView oneTimeText, View view) {
        freeButton.setSelected(true);
        oneTimeButton.setSelected(false);
        newUserFreeText.getPaint().setFakeBoldText(true);
        oneTimeText.getPaint().setFakeBoldText(false);
    }

    private void selectOneTimeOption(View oneTimeButton, View freeButton, TextView oneTimeText, View view) {
        oneTimeButton.setSelected(true);
        freeButton.setSelected(false);
        newUserFreeText.getPaint().setFakeBoldText(false);
        oneTimeText.getPaint().setFakeBoldText(true);
    }

    private void onCloseClicked(View v) {
        closeWithAnimation();
    }

    private void onContinueClicked(View freeButton, View view) {
        // ignore clicks while a purchase is in progress
        if (continueLoading.getVisibility() == View.VISIBLE) {
            return;
        }
        // A fresh PurchaseCallback is created on each accepted tap, wrapping this page.
        PurchaseCallback callback = new PurchaseCallback(this);
        // The free button's selected flag, set by the two option handlers, chooses between the
        // subscription and the one-time purchase.
        if (freeButton.isSelected()) {
            VipManager.purchaseSubscription(this, productId, offerType, callback);
        } else {
            VipManager.purchaseOneTime(this, callback);
        }
    }

    public final void showLoading() {
        // INVISIBLE keeps the content's space, so the continue button keeps its size while the
        // spinner shows.
        continueContent.setVisibility(View.INVISIBLE);
        continueLoading.setVisibility(View.VISIBLE);
    }

    private void refreshPriceTexts() {
        // The format puts a space after the description but none between the price and the year
        // suffix. Both texts read the same getSubPrice value, so they always show the same price.
        newUserDesText.setText(String.format("%s %s%s",
            getResources().getString(R.string.vip_sub_des),
            VipManager.getSubPrice(this, productId),
            getResources().getString(R.string.vip_sub_des_year)));
        subPriceText.setText(String.format("%s %s%s",
            getResources().getString(R.string.vip_sub_price_7_free_try),
            VipManager.getSubPrice(this, productId),
            getResources().getString(R.string.vip_sub_price_year)));
    }
}
