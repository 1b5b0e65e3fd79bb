/*
 * Animator listener that sets the given PAVipTipView to GONE once the animation ends, so the tip's
 * fade-out finishes with the view hidden and no longer taking up space.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FadeOutListener extends AnimatorListenerAdapter {
    final PAVipTipView tipView;

    FadeOutListener(PAVipTipView tipView) {
        this.tipView = tipView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        tipView.setVisibility(View.GONE);
    }
}
