/*
 * All placement lives in the single Matrix inside ImageLocation. reset() rebuilds that matrix from
 * the bitmap, the view size and the scale mode. Drags, pinches, translate() and zoom() then add
 * further changes to it. setBitmap, setScaleType and every size change call reset(), so any pan or
 * zoom is lost at those points. Touches go to the scale detector first, and to the gesture
 * detector only while no pinch is running. A single tap is passed on to the listener.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Draws one bitmap through a matrix that fingers pan and pinch. The matrix maps bitmap pixels to
 * view pixels, so callers that redraw the image elsewhere (PipFrameLayout) reuse it as it is.
 */
public class PAImageView extends View {
    /**
     * The field is final and handed out by getImageLocation, so whoever holds it sees every later
     * change.
     */
    private final ImageLocation imageLocation = new ImageLocation();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    /**
     * CENTER_CROP by default: the bitmap covers the whole view and the overflow is cut off.
     */
    private ScaleType.ScaleMode scaleMode = ScaleType.ScaleMode.CENTER_CROP;
    private OnSPImageViewGestureListener gestureListener;

    public PAImageView(Context context) {
        this(context, null);
    }

    public PAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onTap(PAImageView.this, e);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the old point minus the new one. They are negated so
                // the image moves with the finger.
                translate(-distanceX, -distanceY);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the pinch focus. For example, a factor of 1.1 at (200, 300) grows
                // the image by 10% while that view point stays put.
                imageLocation.matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        reset();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setScaleType(ScaleType.ScaleMode mode) {
        scaleMode = mode;
        reset();
    }

    public ImageLocation getImageLocation() {
        return imageLocation;
    }

    public void setOnSPImageViewGestureListener(OnSPImageViewGestureListener listener) {
        gestureListener = listener;
    }

    public void translate(float dx, float dy) {
        imageLocation.matrix.postTranslate(dx, dy);
        invalidate();
    }

    /** Scales about the view's centre. */
    public void zoom(float scale) {
        // Compounds with earlier scaling: calling zoom(2) twice gives 4x the fitted size.
        imageLocation.matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        invalidate();
    }

    /** Fits the bitmap to the view again by the scale mode, centred. */
    public void reset() {
        Matrix matrix = imageLocation.matrix;
        matrix.reset();
        int width = getWidth();
        int height = getHeight();
        // With no bitmap or no size yet, the matrix stays as the identity. onSizeChanged runs
        // reset again once a size exists.
        if (bitmap != null && width > 0 && height > 0) {
            float sx = (float) width / bitmap.getWidth();
            float sy = (float) height / bitmap.getHeight();
            // For a 2000x1000 bitmap in a 1000x1000 view, sx = 0.5 and sy = 1. CENTER_INSIDE takes
            // 0.5 (1000x500, with bars above and below). CENTER_CROP takes 1 (2000x1000, with half
            // of it cut off).
            float scale = scaleMode == ScaleType.ScaleMode.CENTER_INSIDE ? Math.min(sx, sy) : Math.max(sx, sy);
            matrix.postScale(scale, scale);
            // Centres the image after scaling. With scale 1 above, x shifts by (1000 - 2000) / 2 =
            // -500, which cuts 500 px from each side.
            matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips a recycled bitmap, because drawing one throws.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, imageLocation.matrix, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Always consumes the event, so the view keeps receiving the whole gesture.
        return true;
    }

    public interface OnSPImageViewGestureListener {
        void onTap(PAImageView view, MotionEvent e);
    }

    /** Where the bitmap lies in the view. */
    public static class ImageLocation {
        /**
         * getMatrix hands out this instance itself, so edits made through it change what onDraw
         * uses.
         */
        private final Matrix matrix = new Matrix();

        public Matrix getMatrix() {
            return matrix;
        }
    }

    public static class ScaleType {
        public enum ScaleMode {
            CENTER_INSIDE,
            CENTER_CROP
        }
    }
}
