/*
 * Image view that can play a sweeping white line over its picture: only the part to the left of
 * the line is drawn, and while started the line moves from just past the right edge to just past
 * the left edge and back, without end. startPulse and stopPulse check the running flag, so
 * repeated calls do nothing, and detaching from the window stops the sweep.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.aiphoto;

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

public class PAAnimImageView extends AppCompatImageView {
    private final Paint paint;
    private ValueAnimator animator;
    /**
     * Fraction of the view width where the line sits; 1.06 and -0.06 put it 6% of the width beyond
     * the right or left edge.
     */
    private float linePosition = 1.06f;
    private boolean running;

    public PAAnimImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        initAnimator();
    }

    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 4dp at density 2.75 gives 11.0 + 0.5 = 11.5, which the cast
        // makes 11 px.
        return (int) (dp * density + 0.5f);
    }

    private void updateLinePosition(ValueAnimator animator) {
        linePosition = (float) animator.getAnimatedValue();
        invalidate();
    }

    public void initAnimator() {
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(dpToPx(getContext(), 4.0f));

        animator = ValueAnimator.ofFloat(1.06f, -0.06f).setDuration(1600);
        animator.addUpdateListener(animation -> updateLinePosition(animation));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After stopping, linePosition is set to 1.06 so the whole image shows and the line
                // is drawn off-screen.
                linePosition = 1.06f;
                invalidate();
            }
        });
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
    }

    public void startPulse() {
        if (animator != null && !running) {
            running = true;
            animator.start();
        }
    }

    public void stopPulse() {
        if (animator != null && running) {
            running = false;
            // end() jumps to the final value and fires onAnimationEnd, which moves the line back
            // past the right edge so the full image shows again.
            animator.end();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPulse();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // draw the image only up to the sweep line, then the line itself
        float x = getWidth() * linePosition;
        int saveCount = canvas.save();
        // With a width of 1000 and linePosition 0.5, the image is clipped to x 0..500 and the line
        // is drawn at 500; at -0.06 the clip is empty and the line sits at -60, off-screen.
        canvas.clipRect(0, 0, getWidth() * linePosition, getHeight());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);

        canvas.drawLine(x, 0, x, this.getHeight(), this.paint);
    }
}
