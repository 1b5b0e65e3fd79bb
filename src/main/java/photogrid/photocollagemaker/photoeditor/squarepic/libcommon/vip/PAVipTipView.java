/*
 * Inflated from layout XML as a tip that offers two ways to unlock a locked resource: opening the
 * subscription page, or unlocking it directly. show stores the resource and the pick listener,
 * pops or pulses the view in with a scale animation and sets its text. The direct-unlock click
 * unlocks the resource, reports it to the listener and fades the view out, and FadeOutListener
 * then hides it. setActivity must be called before the subscription button does anything.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip;

import resource.BaseRes;

import app.editor.adapter.ItemPickListener;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;

public class PAVipTipView extends FrameLayout {
    private Activity activity;
    private BaseRes vipInfo;
    private ItemPickListener callback;
    private TextView describeText;

    /**
     * This is the only constructor, and it takes an AttributeSet, so the view is created by layout
     * inflation.
     */
    public PAVipTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.abc_layout_vip_tip, this, true);

        describeText = findViewById(R.id.txt_unlock_describe);

        //免费开启功能
        findViewById(R.id.ly_free_try).setOnClickListener(this::onFreeTryClick);
        //看广告使用功能
        findViewById(R.id.ly_free_ad).setOnClickListener(this::onFreeAdClick);
    }

    private void onFreeTryClick(@NonNull View v) {
        // Does nothing until setActivity has supplied an activity.
        if (activity != null) {
            VipManager.openVipNewPage(activity, "afunc");
        }
    }

    private void onFreeAdClick(@NonNull View v) {
        // Unlocks first, so the listener is notified about a resource that is already unlocked;
        // the listener is called even when vipInfo is null.
        if (vipInfo != null) {
            vipInfo.unlock(getContext());
        }

        if (callback != null) {
            callback.onItemPicked(vipInfo);
        }

        //执行消失动画
        ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(this, "alpha", 0.0f);
        // The alpha stays at 0 after the fade, and show resets it to 1 before reappearing.
        fadeOutAnim.setDuration(230L);
        fadeOutAnim.addListener(new FadeOutListener(this));
        fadeOutAnim.start();
    }


    /**
     * Requires a non-null vipInfo, which is dereferenced for the group name. Calling show again
     * while the tip is visible replaces the stored resource and listener and replays a pulse.
     */
    public void show(BaseRes vipInfo, ItemPickListener callback, String describe) {
        this.vipInfo = vipInfo;
        this.callback = callback;

        //还原透明度，以免正好完成点击期间，外部发起show，意味着再次弹出，这里就必须是可见的
        this.setAlpha(1.0f);

        //执行呼吸动画
        ObjectAnimator scaleXAnim;
        ObjectAnimator scaleYAnim;
        // From hidden, the scale pops 0.93 → 1.07 → 1.00; if already showing, it first dips from
        // 1.00, so a repeat call is visible as a pulse.
        if (this.getVisibility() != View.VISIBLE) {
            //初始化缩放动画
            scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX", 0.93f, 1.07f, 1.00f);
            scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", 0.93f, 1.07f, 1.00f);
            this.setVisibility(View.VISIBLE);
        } else {
            //已在展示中
            scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX", 1.00f, 0.93f, 1.07f, 1.00f);
            scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", 1.00f, 0.93f, 1.07f, 1.00f);
        }
        //抖动动画
        // 创建一个动画集并设置动画
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnim, scaleYAnim);
        animatorSet.setDuration(300);
        animatorSet.start();

        //设置内容
        String realDescribe = describe;
        // When the resource belongs to a group with a name, the group's display name is prepended
        // with a space, for example "<display name> <describe>".
        if (vipInfo.getGroupRes() != null && vipInfo.getGroupRes().getName() != null) {
            realDescribe = vipInfo.getGroupRes().getDisplayName() + " " + describe;
        }
        if (describeText != null) {
            describeText.setText(realDescribe);
        }
    }

    public void hide() {
        // Hides instantly without the fade used after unlocking; calling it when already hidden
        // changes nothing.
        if (this.getVisibility() != View.VISIBLE) {
            return;
        }

        this.setVisibility(View.GONE);
    }


    /**
     * 设置用于打开会员页的activity
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
