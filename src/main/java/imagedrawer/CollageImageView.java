/*
 * Paints the collage's background and positions each photo drawer, a child view, at the rect from
 * its slotRect. Normal layout passes place the drawers directly. updateCollage can instead slide
 * them with a ValueAnimator from where they are to their slots, and onLayout leaves them alone
 * while it runs.
 */
package imagedrawer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * The photo layer of a collage: the background colour and image, and each photo's drawer as a
 * child laid out at its slot.
 */
public class CollageImageView extends FrameLayout {
    /**
     * Also the child list, in the same order; setCollageImageDrawers must run before
     * updateCollage, which reads it without a null check.
     */
    private List<CollageImageDrawer> drawers;
    private int backgroundColor = Color.WHITE;
    private Bitmap backgroundImage;
    private int corner;
    private ValueAnimator animator;

    public CollageImageView(Context context) {
        super(context);
        // A FrameLayout skips onDraw by default; this turns it on so the background gets painted.
        setWillNotDraw(false);
    }

    public void setCollageImageDrawers(List<CollageImageDrawer> drawers) {
        this.drawers = drawers;
        for (CollageImageDrawer drawer : drawers) {
            addView(drawer);
        }
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBgColor(int color) {
        backgroundColor = color;
        // A colour replaces any background image, since onDraw paints the image over the colour.
        backgroundImage = null;
        invalidate();
    }

    public Bitmap getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(Bitmap bitmap) {
        backgroundImage = bitmap;
        invalidate();
    }

    public void setCorner(int corner) {
        this.corner = corner;
    }

    /** Moves the drawers to their slots again, sliding them there when animated. */
    public void updateCollage(boolean animated) {
        if (!animated) {
            refreshDrawers();
            return;
        }
        // Start rects are the drawers' current bounds, taken before any frame runs.
        Rect[] from = new Rect[drawers.size()];
        for (int i = 0; i < from.length; i++) {
            View drawer = drawers.get(i);
            from[i] = new Rect(drawer.getLeft(), drawer.getTop(), drawer.getRight(), drawer.getBottom());
        }
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(300L);
        animator.addUpdateListener(animation -> {
            float f = animation.getAnimatedFraction();
            for (int i = 0; i < from.length; i++) {
                // The target is read each frame, so it follows slot changes made during the slide.
                Rect to = drawers.get(i).slotRect();
                drawers.get(i).layout(step(from[i].left, to.left, f), step(from[i].top, to.top, f),
                        step(from[i].right, to.right, f), step(from[i].bottom, to.bottom, f));
            }
        });
        animator.start();
    }

    private static int step(int start, int end, float fraction) {
        // From 100 to 200 at fraction 0.25 this gives 125; at fraction 1 it is exactly end.
        return Math.round(start + (end - start) * fraction);
    }

    public void refreshDrawers() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // While the slide runs it places the drawers; its last step is the slots' rects.
        if (drawers == null || animator != null && animator.isRunning()) {
            return;
        }
        for (CollageImageDrawer drawer : drawers) {
            Rect rect = drawer.slotRect();
            drawer.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        if (backgroundImage != null && !backgroundImage.isRecycled()) {
            // Centre-crop: the larger ratio makes the image cover the whole view. A 1000 x 500
            // view and a 500 x 500 image give scale 2, a 1000 x 1000 image shifted up 250 to
            // centre it.
            float scale = Math.max((float) getWidth() / backgroundImage.getWidth(),
                    (float) getHeight() / backgroundImage.getHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - backgroundImage.getWidth() * scale) / 2f,
                    (getHeight() - backgroundImage.getHeight() * scale) / 2f);
            canvas.drawBitmap(backgroundImage, matrix, null);
        }
    }
}
