/*
 * Animator listener that sets the given container to INVISIBLE when its animation ends, which also
 * happens when the animation is cancelled, so an overlay faded to transparent stops drawing and
 * stops taking touches.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Only hides the container when the fade ends.
 */
class HidePreviewListener extends AnimatorListenerAdapter {
        final View container;

        HidePreviewListener(View container) {
            this.container = container;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            container.setVisibility(View.INVISIBLE);
        }
    }
