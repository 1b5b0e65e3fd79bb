/*
 * Tracks where a rectangle is placed using two matrices. setPoints records four source corners and
 * a centre. applyMatrixToPoints maps them through baseMatrix into the dst arrays, which back hit
 * testing, size queries and the pivot. translate, rotate and scale change both matrices together,
 * pivot on the mapped centre, then remap. Animated variants snapshot the matrices and rebuild them
 * each frame; flips change only displayMatrix, leaving the mapped corners in place. A single
 * animating flag makes any running animation block new ones until it ends.
 */
package app.transform;

import S2.GeometryUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

public class ImageTransformer {
    /**
     * Geometric transform, and the only matrix applyMatrixToPoints reads.
     */
    private Matrix baseMatrix;
    /**
     * Matrix handed out by getDisplayMatrix; it matches baseMatrix except for flips, which are
     * applied to it alone.
     */
    private Matrix displayMatrix;
    /**
     * Stored and returned only; nothing in this class reads it.
     */
    private RectF bounds;

    /**
     * Mapped corners in setPoints order: 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right.
     */
    private float[] dstPoints1 = new float[2];
    private float[] dstPoints2 = new float[2];
    private float[] dstPoints3 = new float[2];
    private float[] dstPoints4 = new float[2];
    /**
     * Mapped centre, used as the pivot by rotate, scale and their animated forms. It is (0, 0)
     * before setPoints, so those methods then pivot on the origin.
     */
    private float[] dstCenter = new float[2];

    /**
     * Corners in the rectangle's own coordinates, written only by setPoints.
     */
    private float[] srcPoints1 = new float[2];
    private float[] srcPoints2 = new float[2];
    private float[] srcPoints3 = new float[2];
    private float[] srcPoints4 = new float[2];
    private float[] srcCenter = new float[2];

    private RectF originalBounds;
    /**
     * True from start until onAnimationEnd; every animated method checks it first.
     */
    private boolean animating;

    public ImageTransformer() {
        this.displayMatrix = new Matrix();
        this.baseMatrix = new Matrix();

    }
    /**
     * Restores both matrices from the snapshot and applies the scale reached so far, so frames
     * never compound. Scaling about the mapped centre leaves that centre in place, so the pivot
     * read on each frame stays fixed.
     */
    private void animateScale(Matrix baseStart, Matrix displayStart, float scale, View view, ValueAnimator valueAnimator) {
        float fraction = valueAnimator.getAnimatedFraction();
        this.baseMatrix.set(baseStart);
        this.displayMatrix.set(displayStart);
        float scaleprogress = 1.0f + ((scale - 1.0f) * fraction);//  valueAnimator的 Animated  从 1.0f 到 scale

        this.baseMatrix.postScale(scaleprogress, scaleprogress, this.dstCenter[0], this.dstCenter[1]);
        this.displayMatrix.postScale(scaleprogress, scaleprogress, this.dstCenter[0], this.dstCenter[1]);
        applyMatrixToPoints();
        if (view != null) {
            view.invalidate();
        }
    }
    /**
     * The factor runs from 1 to -1: at fraction 0.5 it is 0 and the image collapses to a line, and
     * at 1 it is mirrored. The scale is applied first, in source coordinates around srcCenter, and
     * setScale overwrites scratch on each frame.
     */
    private void animateFlipVertical(Matrix scratch, Matrix displayStart, View view, ValueAnimator valueAnimator) {
        float scaleFactor = 1.0f - (valueAnimator.getAnimatedFraction() * 2.0f);
        scratch.setScale(1.0f, scaleFactor, this.srcCenter[0], this.srcCenter[1]);
        scratch.postConcat(displayStart);
        this.displayMatrix.set(scratch);
        if (view != null) {
            view.invalidate();
        }
    }
    /**
     * Horizontal twin of animateFlipVertical, scaling x instead of y.
     */
    private void animateFlipHorizontal(Matrix scratch, Matrix displayStart, View view, ValueAnimator valueAnimator) {
        float scaleFactor = 1.0f - (valueAnimator.getAnimatedFraction() * 2.0f);
        scratch.setScale(scaleFactor, 1.0f, this.srcCenter[0], this.srcCenter[1]);
        scratch.postConcat(displayStart);
        this.displayMatrix.set(scratch);
        if (view != null) {
            view.invalidate();
        }
    }
    /**
     * Rotates the snapshots by the share of the angle reached so far; with 90 degrees, fraction
     * 0.5 gives 45.
     */
    private void animateRotate(Matrix displayStart, Matrix baseStart, float degrees, View view, ValueAnimator valueAnimator) {
        float fraction = valueAnimator.getAnimatedFraction();
        this.displayMatrix.set(displayStart);
        this.baseMatrix.set(baseStart);
        this.displayMatrix.postRotate(degrees * fraction, this.dstCenter[0], this.dstCenter[1]);
        this.baseMatrix.postRotate(degrees * fraction, this.dstCenter[0], this.dstCenter[1]);
        applyMatrixToPoints();
        if (view != null) {
            view.invalidate();
        }
    }
    /**
     * Moves the snapshots by the reached fraction of the offset; dx 40 at fraction 0.25 gives 10.
     */
    private void animateTranslate(Matrix displayStart, Matrix baseStart, float dx, float dy, View view, ValueAnimator valueAnimator) {
        float fraction = valueAnimator.getAnimatedFraction();
        this.displayMatrix.set(displayStart);
        this.baseMatrix.set(baseStart);
        this.displayMatrix.postTranslate(dx * fraction, fraction * dy);
        this.baseMatrix.postTranslate(dx * fraction, dy * fraction);
        applyMatrixToPoints();
        if (view != null) {
            view.invalidate();
        }
    }
    /**
     * Sets both matrices to identity, so the mapped points equal the source points again.
     */
    public void reset() {
        this.displayMatrix.set(new Matrix());
        this.baseMatrix.set(new Matrix());
        applyMatrixToPoints();
    }
    /**
     * Applied at once on top of the current transform, around the current mapped centre.
     */
    public void rotate(float angle) {
        this.displayMatrix.postRotate(angle, this.dstCenter[0], this.dstCenter[1]);
        this.baseMatrix.postRotate(angle, this.dstCenter[0], this.dstCenter[1]);
        applyMatrixToPoints();
    }

    /**
     * Unequal factors stretch the shape; the mapped centre stays fixed as the pivot.
     */
    public void scale(float scaleX, float scaleY) {
        this.displayMatrix.postScale(scaleX, scaleY, this.dstCenter[0], this.dstCenter[1]);
        this.baseMatrix.postScale(scaleX, scaleY, this.dstCenter[0], this.dstCenter[1]);
        applyMatrixToPoints();
    }
    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }
    /**
     * Remaps at the end, so any existing transform applies to the new rectangle straight away.
     */
    public void setPoints(int left, int top, int right, int bottom) {
        float[] topLeft = this.srcPoints1;
        topLeft[0] = left;
        topLeft[1] = top;
        float[] topRight = this.srcPoints2;
        topRight[0] = right;
        topRight[1] = top;
        float[] bottomLeft = this.srcPoints3;
        bottomLeft[0] = left;
        bottomLeft[1] = bottom;
        float[] bottomRight = this.srcPoints4;
        bottomRight[0] = right;
        bottomRight[1] = bottom;
        float[] center = this.srcCenter;
        // The middle of the rectangle, e.g. 10..110 wide gives 60.
        center[0] = (left + right) * 0.5f;
        center[1] = (top + bottom) * 0.5f;
        applyMatrixToPoints();
    }
    public void setOriginalBounds(RectF originalBounds) {
        this.originalBounds = originalBounds;
    }
    /**
     * Offsets are in the space the matrices map into and are applied after all earlier transforms.
     */
    public void translate(float dx, float dy) {
        this.displayMatrix.postTranslate(dx, dy);
        this.baseMatrix.postTranslate(dx, dy);
        applyMatrixToPoints();
    }
    /**
     * Must run after any baseMatrix change, or the dst arrays go stale; every mutator here calls
     * it.
     */
    public void applyMatrixToPoints() {
        this.baseMatrix.mapPoints(this.dstPoints1, this.srcPoints1);
        this.baseMatrix.mapPoints(this.dstPoints2, this.srcPoints2);
        this.baseMatrix.mapPoints(this.dstPoints3, this.srcPoints3);
        this.baseMatrix.mapPoints(this.dstPoints4, this.srcPoints4);
        this.baseMatrix.mapPoints(this.dstCenter, this.srcCenter);
    }
    /**
     * Ignored while any animation runs. The flip lasts 300 ms and alters only displayMatrix, so
     * the mapped corners do not change.
     */
    public void flipVertical(View view) {
        if (this.animating) {
            return;
        }
        Matrix displayStart = new Matrix(this.displayMatrix);
        Matrix scratch = new Matrix();
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(300L);
        animator.addUpdateListener(valueAnimator -> this.animateFlipVertical(scratch, displayStart, view, valueAnimator));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                animating = false;
            }
        });
        animator.start();
        animating = true;
    }
    /**
     * Horizontal counterpart of flipVertical, with the same 300 ms duration and the same blocking.
     */
    public void flipHorizontal(View view) {
        if (this.animating) {
            return;
        }
        Matrix displayStart = new Matrix(this.displayMatrix);
        Matrix scratch = new Matrix();
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(300L);
        animator.addUpdateListener(valueAnimator -> this.animateFlipHorizontal(scratch, displayStart, view, valueAnimator));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                animating = false;
            }
        });
        animator.start();
        animating = true;
    }
    /**
     * Animated rotate over 300 ms from snapshots of both matrices; a call made while animating is
     * dropped, not queued.
     */
    public void rotateBy(final float degrees, final View view) {
        if (this.animating) {
            return;
        }
        final Matrix displayStart = new Matrix(this.displayMatrix);
        final Matrix baseStart = new Matrix(this.baseMatrix);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(300L);
        animator.addUpdateListener(valueAnimator -> this.animateRotate(displayStart, baseStart, degrees, view, valueAnimator));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                ImageTransformer.this.animating = false;
            }
        });
        animator.start();
        this.animating = true;
    }
    /**
     * Animated translate over 150 ms; dropped if another animation is running.
     */
    public void translateBy(final float dx, final float dy, final View view) {
        if (this.animating) {
            return;
        }
        final Matrix displayStart = new Matrix(this.displayMatrix);
        final Matrix baseStart = new Matrix(this.baseMatrix);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(150L);
        animator.addUpdateListener(valueAnimator -> this.animateTranslate(displayStart, baseStart, dx, dy, view, valueAnimator));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                ImageTransformer.this.animating = false;
            }
        });
        animator.start();
        this.animating = true;
    }
    /**
     * Animated scale over 150 ms; for example, scale 2 ends twice as large about the mapped
     * centre.
     */
    public void scaleBy(final float scale, final View view) {
        if (this.animating) {
            return;
        }
        final Matrix displayStart = new Matrix(this.displayMatrix);
        final Matrix baseStart = new Matrix(this.baseMatrix);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(150L);
        animator.addUpdateListener(valueAnimator -> this.animateScale(baseStart, displayStart, scale, view, valueAnimator));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                ImageTransformer.this.animating = false;
            }
        });
        animator.start();
        this.animating = true;
    }
    // Rotates the point and the opposite corner back to axis alignment around the first corner, then tests the box
    public boolean isPointInside(float x, float y) {
        float angle = GeometryUtils.angleBetween(this.dstPoints3, new float[]{this.dstPoints1[0], this.dstPoints3[1]}, this.dstPoints1);
        Matrix matrix = new Matrix();
        matrix.postRotate(angle, this.dstPoints1[0], this.dstPoints1[1]);
        float[] point = {x, y};
        matrix.mapPoints(point);
        float[] corner = {this.dstPoints4[0], this.dstPoints4[1]};
        matrix.mapPoints(corner);
        float px = point[0];
        float py = point[1];
        float[] origin = this.dstPoints1;
        float originX = origin[0];
        float cornerX = corner[0];
        float originY = origin[1];
        float cornerY = corner[1];
        // Each axis accepts either ordering, so the test still holds when corner 4 ends up left of
        // or above corner 1, as after a half turn.
        return ((px >= originX && px <= cornerX) || (px >= cornerX && px <= originX)) && ((py >= originY && py <= cornerY) || (py >= cornerY && py <= originY));
    }
    /**
     * Returns the live array, not a copy; writing into it moves the pivot until the next remap.
     */
    public float[] getDstCenter() {
        return this.dstCenter;
    }
    /**
     * Length of the mapped top edge, from corner 1 to corner 2, so it follows scaling but not
     * rotation.
     */
    public float getDstWidth() {
        return GeometryUtils.distance(this.dstPoints1, this.dstPoints2);
    }
    public float[] getDstPoints3() {
        return this.dstPoints3;
    }
    public float[] getDstPoints1() {
        return this.dstPoints1;
    }
    public float[] getDstPoints4() {
        return this.dstPoints4;
    }
    public float[] getDstPoints2() {
        return this.dstPoints2;
    }
    /**
     * Length of the mapped left edge, from corner 1 to corner 3.
     */
    public float getDstHeight() {
        return GeometryUtils.distance(this.dstPoints1, this.dstPoints3);
    }
    public RectF getBounds() {
        return this.bounds;
    }
    /**
     * Returns the live matrix, flips included; changing it directly leaves the dst points
     * untouched.
     */
    public Matrix getDisplayMatrix() {
        return this.displayMatrix;
    }
    public RectF getOriginalBounds() {
        return this.originalBounds;
    }
}
