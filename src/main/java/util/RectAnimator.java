/*
 * Interpolates the four edges of a rectangle between two copied bounds while a 0-to-1
 * ValueAnimator runs, and passes each frame's rectangle to an optional listener. Create it with
 * ofRect, chain setDuration and setUpdateListener, then call start. The listener must be set
 * before frames arrive, because frames produced with no listener set are computed but not
 * reported.
 */
package util;

import android.animation.ValueAnimator;
import android.graphics.Rect;

/**
 * Animates a rectangle from one bounds to another, reporting each step.
 */
public class RectAnimator {
    private final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
    private final Rect from;
    private final Rect to;
    /**
     * One Rect is reused for every frame, so a listener that keeps it must copy it, because the
     * next update overwrites its edges.
     */
    private final Rect current = new Rect();
    private UpdateListener listener;

    private RectAnimator(Rect from, Rect to) {
        // Before the first layout there is no previous rect; the animation then stays at the target.
        this.from = from == null ? new Rect(to) : new Rect(from);
        // Both bounds are copied, so later changes to the caller's rects do not affect an
        // animation already built.
        this.to = new Rect(to);
        // getAnimatedFraction already has the animator's interpolator applied, so edges follow
        // that easing rather than elapsed time directly.
        animator.addUpdateListener(animation -> onUpdate(animation.getAnimatedFraction()));
    }

    public static RectAnimator ofRect(Rect from, Rect to) {
        return new RectAnimator(from, to);
    }

    private void onUpdate(float fraction) {
        current.set(step(from.left, to.left, fraction), step(from.top, to.top, fraction),
                step(from.right, to.right, fraction), step(from.bottom, to.bottom, fraction));
        if (listener != null) {
            listener.onUpdate(this, current);
        }
    }

    private static int step(int start, int end, float fraction) {
        // Each edge moves linearly and is rounded to the nearest pixel: from 10 to 20 at fraction
        // 0.25 gives 12.5, which rounds to 13.
        return Math.round(start + (end - start) * fraction);
    }

    public RectAnimator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public RectAnimator setUpdateListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        animator.start();
    }

    public interface UpdateListener {
        void onUpdate(RectAnimator animator, Rect rect);
    }
}
