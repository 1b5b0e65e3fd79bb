/*
 * Shows a five-star rating dialog that first plays a hand animation across the stars and then lets
 * the user pick a rating. Tapping a star lights that many stars with staggered fade and pulse
 * animations, slides in the action button and sets the label text. That label text later decides
 * what the action button does: the feedback string opens feedback, and any other text opens the
 * store. Either action stores a done flag under RateHelper's preference keys, then closes the
 * dialog and broadcasts RateHelper.ACTION_CLOSE_RATE_DIALOG locally. All views are found in
 * onCreate, so the view fields stay null until the dialog is first shown.
 */
package app.rate;

import util.FeedbackOpener;
import util.PrefsHelper;
import util.DensityUtil;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;

/**
 * The dialog is not cancelable, so only the close view and the action button dismiss it, and both
 * go through closeDialog.
 */
public class RateDialog extends Dialog implements View.OnClickListener {

    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    /**
     * Kept as passed in rather than read through getContext(), so closeDialog can check whether it
     * is an Activity that is finishing or destroyed.
     */
    private Context context;

    private View rateButton;
    private TextView rateText;
    private View rateHand;

    /**
     * Bound to the thread that builds the dialog; it runs the delayed pulse tasks that lightStars
     * posts.
     */
    private Handler handler = new Handler();

    public RateDialog(Context context) {
        super(context, R.style.RateDialogTheme);
        this.context = context;
    }


    /**
     * Starts one fade per view, each lasting time ms. With the 186 ms used by lightStars, every
     * star except the first sits at alpha 0 until its pulse task sets alpha back to 1.
     */
    private void animateAlpha(long time, ImageView... views) {
        if (views == null) {
            return;
        }
        if (views.length == 0) {
            return;
        }
        for (ImageView v : views) {
            //第一颗星淡出后再淡入
            if ((v == star1)) {
                ObjectAnimator.ofFloat(v, "alpha", 1f, 0f, 1f).setDuration(time).start();
            } else {
                ObjectAnimator.ofFloat(v, "alpha", 1f, 0f).setDuration(time).start();
            }

        }

    }

    /**
     * Each task pulses one star for 248 ms, and lightStars posts them at staggered delays.
     */
    private Runnable pulseStar1Task = new Runnable() {
        @Override
        public void run() {
            pulseStar(star1, 248);
        }
    };
    private Runnable pulseStar2Task = new Runnable() {
        @Override
        public void run() {
            pulseStar(star2, 248);
        }
    };
    private Runnable pulseStar3Task = new Runnable() {
        @Override
        public void run() {
            pulseStar(star3, 248);
        }
    };
    private Runnable pulseStar4Task = new Runnable() {
        @Override
        public void run() {
            pulseStar(star4, 248);
        }
    };
    private Runnable pulseStar5Task = new Runnable() {
        @Override
        public void run() {
            pulseStar(star5, 248);
        }
    };

    /**
     * Scales the star from 0.9 up to 1.2 and back to 1 on both axes. It swaps in the checked image
     * at full alpha at once, so a star shows as lit from the moment its pulse starts.
     */
    private void pulseStar(ImageView star, long time) {
        ObjectAnimator sx = ObjectAnimator.ofFloat(star, "scaleX", 0.9f, 1.2f, 1f);
        ObjectAnimator sy = ObjectAnimator.ofFloat(star, "scaleY", 0.9f, 1.2f, 1f);
        AnimatorSet as = new AnimatorSet();
        as.playTogether(sx, sy);
        as.setDuration(time);
        as.start();
        star.setImageResource(R.drawable.abc_rate_star_checked);
        star.setAlpha(1f);
    }

    /**
     * Fades the hand hint out on every call, even when the view is already shown.
     */
    private void slideInView(View view) {
        if (rateHand.getAlpha() > 0) {
            ObjectAnimator.ofFloat(rateHand, "alpha", rateHand.getAlpha(), 0f).setDuration(300).start();
        }

        // Returning here keeps repeated star taps from replaying the slide on the button.
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }

        view.setVisibility(View.VISIBLE);
        // The view starts one full height above its resting place; for example, a 120 px tall
        // button moves from -120 to 0 over 300 ms.
        ObjectAnimator translateYAnim = ObjectAnimator.ofFloat(view, "translationY", -view.getHeight(), 0);
        translateYAnim.setDuration(300);
        translateYAnim.start();
    }

    private void closeDialog() {
        // The broadcast goes out before the lifecycle checks, so listeners are told about the
        // close even when dismiss is skipped.
        Intent intent = new Intent(RateHelper.ACTION_CLOSE_RATE_DIALOG);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

        // Dismiss is skipped for an activity that is finishing or destroyed; any context that is
        // not an Activity is dismissed directly.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }


            if (activity.isDestroyed()) {
                return;
            }

            dismiss();
        } else {
            dismiss();
        }

    }

    /**
     * The finally block records feedback as done and closes the dialog even if opening feedback
     * throws. A failed open therefore still stops RateHelper's later automatic prompts.
     */
    private void openFeedback(){
        try {
            FeedbackOpener.open(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            PrefsHelper.putBoolean(context, RateHelper.RATE_SP, RateHelper.KEY_FEEDBACK_DONE, true);
            closeDialog();
        }
    }

    /**
     * Follows the same pattern as openFeedback, but sets the rated flag instead.
     */
    private void openStore() {
        try {
            StoreOpener.open(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            PrefsHelper.putBoolean(context, RateHelper.RATE_SP, RateHelper.KEY_RATE_DONE, true);
            closeDialog();
        }


    }

    private void setupViews() {
        View view = View.inflate(context, R.layout.abc_dialog_rate, null);
        view.findViewById(R.id.txt_unlock_all).setVisibility(View.GONE);


        this.star1 = view.findViewById(R.id.btn_star_1);
        star1.setOnClickListener(this);

        this.star2 = view.findViewById(R.id.btn_star_2);
        star2.setOnClickListener(this);

        this.star3 = view.findViewById(R.id.btn_star_3);
        star3.setOnClickListener(this);

        this.star4 = view.findViewById(R.id.btn_star_4);
        star4.setOnClickListener(this);

        this.star5 = view.findViewById(R.id.btn_star_5);
        star5.setOnClickListener(this);

        this.rateButton = view.findViewById(R.id.iv_rate);
        this.rateButton.setOnClickListener(this);

        View close = view.findViewById(R.id.iv_rate_close1);
        close.setOnClickListener(this);
        close.setVisibility(View.VISIBLE);

        this.rateText = view.findViewById(R.id.txt_rate);

        this.rateHand = view.findViewById(R.id.rate_hand);

        setContentView(view);

        // Centers the window and fixes its width at 280 dp, converted to pixels for the device
        // density.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);

        lp.width = DensityUtil.dpToPx(context.getApplicationContext(), 280);
        dialogWindow.setAttributes(lp);

        // Back presses and taps outside the dialog are ignored.
        setCancelable(false);
        setCanceledOnTouchOutside(false);


        startHandAnimation();
    }

    private void startHandAnimation() {
        // Moves the hand 180 dp to the right over 687 ms; fillAfter keeps it at the end point once
        // the animation finishes.
        TranslateAnimation animation = new TranslateAnimation(0, DensityUtil.dpToPx(getContext(), 180), 0, 0);
        animation.setDuration(687);
        animation.setFillAfter(true);
        rateHand.setAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Posting defers the lighting until the current message finishes, so the star
                // sequence starts alongside the hand motion.
                new Handler().post(() -> lightAllStars());
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 300 ms after the hand stops, all five stars go back to the unchecked image,
                // leaving a blank rating for the user. Their alpha stays at the 1 the pulses set.
                new Handler(Looper.getMainLooper()).postDelayed(() -> resetStars(), 300);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            private void resetStars() {
                star1.setImageResource(R.drawable.abc_rate_star_unchecked);
                star2.setImageResource(R.drawable.abc_rate_star_unchecked);
                star3.setImageResource(R.drawable.abc_rate_star_unchecked);
                star4.setImageResource(R.drawable.abc_rate_star_unchecked);
                star5.setImageResource(R.drawable.abc_rate_star_unchecked);
            }

            private void lightAllStars() {
                lightStars(5);
            }
        });

        animation.start();
    }

    /**
     * Fades the first count stars at once, then pulses them in order, with star k pulsing at 186 +
     * 62·(k-1) ms: 186, 248, 310, 372 and 434 ms. Any count other than 1 to 4 lights all five
     * stars.
     */
    private void lightStars(int count) {


        if (count == 1) {
            animateAlpha(153 + 33, star1);
            handler.postDelayed(pulseStar1Task, 33 + 153);
        } else if (count == 2) {
            animateAlpha(153 + 33, star1, star2);
            handler.postDelayed(pulseStar1Task, 33 + 153);
            handler.postDelayed(pulseStar2Task, 66 + 182);
        } else if (count == 3) {
            animateAlpha(153 + 33, star1, star2, star3);
            handler.postDelayed(pulseStar1Task, 33 + 153);
            handler.postDelayed(pulseStar2Task, 66 + 182);
            handler.postDelayed(pulseStar3Task, 99 + 211);
        } else if (count == 4) {
            animateAlpha(153 + 33, star1, star2, star3, star4);
            handler.postDelayed(pulseStar1Task, 33 + 153);
            handler.postDelayed(pulseStar2Task, 66 + 182);
            handler.postDelayed(pulseStar3Task, 99 + 211);
            handler.postDelayed(pulseStar4Task, 132 + 240);
        } else {
            animateAlpha(153 + 33, star1, star2, star3, star4, star5);
            handler.postDelayed(pulseStar1Task, 33 + 153);
            handler.postDelayed(pulseStar2Task, 66 + 182);
            handler.postDelayed(pulseStar3Task, 99 + 211);
            handler.postDelayed(pulseStar4Task, 132 + 240);
            handler.postDelayed(pulseStar5Task, 165 + 269);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_rate_close1) {

            closeDialog();
            return;
        }

        // Stars 1 to 4 switch the label to the feedback text and clear the stars above the chosen
        // one. Stars at or below it are relit by lightStars.
        if (id == R.id.btn_star_1) {
            rateText.setText(R.string.agc_go_feedback);

            star2.setImageResource(R.drawable.abc_rate_star_unchecked);
            star3.setImageResource(R.drawable.abc_rate_star_unchecked);
            star4.setImageResource(R.drawable.abc_rate_star_unchecked);
            star5.setImageResource(R.drawable.abc_rate_star_unchecked);

            slideInView(rateButton);
            lightStars(1);
            return;
        }
        if (id == R.id.btn_star_2) {
            rateText.setText(R.string.agc_go_feedback);

            star3.setImageResource(R.drawable.abc_rate_star_unchecked);
            star4.setImageResource(R.drawable.abc_rate_star_unchecked);
            star5.setImageResource(R.drawable.abc_rate_star_unchecked);

            slideInView(rateButton);

            lightStars(2);
            return;
        }
        if (id == R.id.btn_star_3) {
            rateText.setText(R.string.agc_go_feedback);

            star4.setImageResource(R.drawable.abc_rate_star_unchecked);
            star5.setImageResource(R.drawable.abc_rate_star_unchecked);

            slideInView(rateButton);

            lightStars(3);
            return;
        }
        if (id == R.id.btn_star_4) {
            rateText.setText(R.string.agc_go_feedback);
            star5.setImageResource(R.drawable.abc_rate_star_unchecked);

            slideInView(rateButton);

            lightStars(4);
            return;
        }
        // Only five stars set the store text, which sends the action button to the store.
        if (id == R.id.btn_star_5) {
            rateText.setText(R.string.abc_go_rate);

            slideInView(rateButton);

            lightStars(5);
            return;
        }
        if (id == R.id.iv_rate) {
            // The label text is the only record of the chosen rating. The feedback text leads to
            // feedback, and any other text, such as the text set after five stars or the layout's
            // initial text, leads to the store.
            if (rateText.getText().equals(context.getString(R.string.agc_go_feedback))) {
                openFeedback();
            } else {
                openStore();
            }
            return;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }
}
