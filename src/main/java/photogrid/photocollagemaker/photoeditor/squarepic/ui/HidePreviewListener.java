package photogrid.photocollagemaker.photoeditor.squarepic.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Only hides the container when the fade ends. The activity reference is stored but never read
 * here.
 */
class HidePreviewListener extends AnimatorListenerAdapter {
        final PAShareActivity activity;
        final View container;

        HidePreviewListener(PAShareActivity activity, View container) {
            this.activity = activity;
            this.container = container;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // INVISIBLE keeps the container's space in the layout.
            container.setVisibility(View.INVISIBLE);
        }
    }
