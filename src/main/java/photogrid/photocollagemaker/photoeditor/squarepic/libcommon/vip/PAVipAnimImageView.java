/*
 * Image view that reveals its picture from left to right behind a moving white vertical line. A
 * repeating, reversing animator moves progress from -0.06 to 1.06 of the width over 1.7 s, and
 * onDraw clips the image to the part left of the line before drawing the line at that edge.
 * startShimmer and stopShimmer use isAnimating so repeated calls do nothing, and detaching from
 * the window stops the animation.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class PAVipAnimImageView extends AppCompatImageView {
    private final Paint linePaint;
    /**
     * Fraction of the width where the line sits. At -0.06 the clip width is negative, so neither
     * the image nor the line shows before the animation starts.
     */
    private float progress = -0.06F;
    private ValueAnimator animator;
    private boolean isAnimating;

    public PAVipAnimImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint();
        initAnimator();
    }

    private int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 to round to the nearest pixel: 4dp at density 2.625 is 10.5, which becomes 11.
        return (int) (dp * scale + 0.5F);
    }

    private void updateProgress(ValueAnimator animation) {
        progress = (Float) animation.getAnimatedValue();
        invalidate();
    }

    public void initAnimator() {
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(dpToPx(getContext(), 4.0F));
        // The range reaches past 0..1 so the line starts and ends just beyond the edges: on a
        // 200px view it runs from -12 to 212.
        animator = ValueAnimator.ofFloat(-0.06F, 1.06F).setDuration(1700L);
        animator.addUpdateListener(this::updateProgress);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Because the repeat is infinite, this runs when stopShimmer calls end();
                // resetting progress hides the image again.
                progress = -0.06F;
                invalidate();
            }
        });
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
    }

    public void startShimmer() {
        if (animator != null && !isAnimating) {
            isAnimating = true;
            animator.start();
        }
    }

    public void stopShimmer() {
        if (animator != null && isAnimating) {
            isAnimating = false;
            animator.end();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopShimmer();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() * progress;
        // The clip is set before super.onDraw so only the image left of x is drawn. The clip still
        // applies to the line, so only the left half of its 4dp stroke shows.
        canvas.clipRect(0.0F, 0.0F, x, getHeight());
        super.onDraw(canvas);
        canvas.drawLine(x, 0.0F, x, getHeight(), linePaint);
    }
}
