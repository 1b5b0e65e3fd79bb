/*
 * Animator end listener used by the SinglePhotoEditView swap tip fade-out; when the fade ends, it
 * sets the owner's tip to INVISIBLE, so the tip keeps its layout space.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SwapTipFadeOutListener extends AnimatorListenerAdapter {
    final SinglePhotoEditView owner;

    SwapTipFadeOutListener(SinglePhotoEditView v) {
        owner = v;
    }

    public void onAnimationEnd(Animator animator) {
        owner.swapTip.setVisibility(View.INVISIBLE);
    }
}
