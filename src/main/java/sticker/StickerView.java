/*
 * Keeps stickers in a list whose order is the drawing order, last on top, each placed by the
 * matrix inside its StickerDrawable's Transformation. Touch handling edits that matrix in place:
 * ACTION_DOWN picks a mode from the selected sticker's handles or a hit test, and ACTION_MOVE
 * applies deltas measured from the previous touch point. The border listener fires only when a
 * different, non-null sticker is selected. getStickerBitmap reuses the same drawing loop, without
 * the border, to export at another size.
 */
package sticker;

import util.DensityUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Sticker layer. A touch selects the top sticker under the finger and drags it; the selected
 * sticker shows a border with a delete handle at its top-left corner and a scale/rotate handle at
 * its bottom-right corner.
 */
public class StickerView extends View {
    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_SCALE_ROTATE = 2;

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels; a touch counts as on a handle within 1.5 times this.
     */
    private final float handleRadius;
    private Sticker selected;
    private OnStickerBorderWillShowListener borderListener;
    /**
     * Set on ACTION_DOWN and reset on up, cancel or pointer up; decides how ACTION_MOVE changes
     * the selected sticker's matrix.
     */
    private int mode = MODE_NONE;
    /**
     * Touch point of the previous event, so each move applies only the change since then.
     */
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        super(context);
        handleRadius = DensityUtil.dpToPx(context, 12.0f);
        borderPaint.setStrokeWidth(DensityUtil.dpToPx(context, 1.5f));
    }

    /**
     * The new sticker is centred, scaled to 40% of the layer's shorter side, and selected.
     */
    public void addSticker(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        Sticker sticker = new Sticker(bitmap);
        Matrix matrix = sticker.getStickerDrawable().getTransform().getMatrix();
        // Before layout the size is 0, so the sticker keeps the identity matrix and is drawn at
        // natural size at the top-left.
        if (getWidth() > 0 && getHeight() > 0) {
            // E.g. a 1080 x 1440 layer and a 500 x 250 bitmap: scale = 432 / 500 = 0.864, giving
            // 432 x 216, translated to (324, 612).
            float scale = Math.min(getWidth(), getHeight()) * 0.4f / Math.max(bitmap.getWidth(), bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        }
        // Added last, so it draws on top and wins the hit test.
        stickers.add(sticker);
        select(sticker);
    }

    /**
     * Returns the list the view draws from, not a copy.
     */
    public List<Sticker> getStickers() {
        return stickers;
    }

    /**
     * Draws the stickers, without border, into a new bitmap; the layer's size maps onto w x h.
     */
    public Bitmap getStickerBitmap(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // With a 0 x 0 layer no scale is applied and stickers keep layer coordinates.
        if (getWidth() > 0 && getHeight() > 0) {
            // E.g. a 540 x 720 layer exported at 1080 x 1440 doubles both axes.
            canvas.scale(w * 1f / getWidth(), h * 1f / getHeight());
        }
        drawStickers(canvas);
        return bitmap;
    }

    public void clearSelection() {
        select(null);
    }

    public void setOnStickerBorderWillShowListener(OnStickerBorderWillShowListener listener) {
        this.borderListener = listener;
    }

    private void select(Sticker sticker) {
        // Reselecting the current sticker or clearing the selection does not call the listener.
        if (sticker != null && sticker != selected && borderListener != null) {
            borderListener.onStickerBorderWillShow();
        }
        selected = sticker;
        invalidate();
    }

    private void drawStickers(Canvas canvas) {
        for (Sticker sticker : stickers) {
            StickerDrawable drawable = sticker.getStickerDrawable();
            canvas.drawBitmap(drawable.getBitmap(), drawable.getTransform().getMatrix(), paint);
        }
    }

    /**
     * The corners of the sticker's bitmap in layer coordinates: left-top, right-top, right-bottom,
     * left-bottom.
     */
    private float[] corners(Sticker sticker) {
        Bitmap bitmap = sticker.getStickerDrawable().getBitmap();
        // Four x, y pairs; mapPoints rewrites them in place through the sticker's matrix.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        sticker.getStickerDrawable().getTransform().getMatrix().mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawStickers(canvas);
        if (selected != null) {
            // c[0], c[1] is the delete handle and c[4], c[5] the scale/rotate handle, matching the
            // checks in onTouchEvent.
            float[] c = corners(selected);
            Path border = new Path();
            border.moveTo(c[0], c[1]);
            border.lineTo(c[2], c[3]);
            border.lineTo(c[4], c[5]);
            border.lineTo(c[6], c[7]);
            border.close();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.WHITE);
            canvas.drawPath(border, borderPaint);
            borderPaint.setStyle(Paint.Style.FILL);
            borderPaint.setColor(Color.RED);
            canvas.drawCircle(c[0], c[1], handleRadius, borderPaint);
            borderPaint.setColor(Color.BLUE);
            canvas.drawCircle(c[4], c[5], handleRadius, borderPaint);
        }
    }

    private boolean near(float x, float y, float px, float py) {
        // With 12 dp at density 2 (24 px), a touch within 36 px of the handle's centre counts.
        return Math.hypot(x - px, y - py) <= handleRadius * 1.5f;
    }

    private Sticker findSticker(float x, float y) {
        // Walks from the top sticker down, so the first hit is the one drawn uppermost.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            Matrix inverse = new Matrix();
            // The touch is mapped back into bitmap coordinates; a sticker whose matrix cannot be
            // inverted is skipped.
            if (sticker.getStickerDrawable().getTransform().getMatrix().invert(inverse)) {
                float[] point = {x, y};
                inverse.mapPoints(point);
                Bitmap bitmap = sticker.getStickerDrawable().getBitmap();
                // Points on the bitmap's edges count as hits.
                if (point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight()) {
                    return sticker;
                }
            }
        }
        return null;
    }

    /**
     * A touch that hits no sticker clears the selection and is not consumed, so the views below
     * get it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = MODE_NONE;
                // Handles are tested before the hit test, so a handle that reaches outside the
                // sticker's bounds still responds.
                if (selected != null) {
                    float[] c = corners(selected);
                    if (near(x, y, c[0], c[1])) {
                        // Returns before lastX and lastY are updated; the next ACTION_DOWN sets
                        // them again.
                        stickers.remove(selected);
                        select(null);
                        return true;
                    }
                    if (near(x, y, c[4], c[5])) {
                        mode = MODE_SCALE_ROTATE;
                    }
                }
                if (mode == MODE_NONE) {
                    Sticker hit = findSticker(x, y);
                    if (hit == null) {
                        select(null);
                        // Returning false on ACTION_DOWN means the rest of this gesture is not
                        // delivered here.
                        return false;
                    }
                    // The touched sticker comes to the top.
                    stickers.remove(hit);
                    stickers.add(hit);
                    select(hit);
                    mode = MODE_MOVE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // With no selection, or mode NONE, nothing changes and only invalidate runs.
                Matrix matrix = selected == null ? null : selected.getStickerDrawable().getTransform().getMatrix();
                if (mode == MODE_MOVE && matrix != null) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == MODE_SCALE_ROTATE && matrix != null) {
                    float[] c = corners(selected);
                    // Midpoint of the left-top to right-bottom diagonal, which stays the sticker's
                    // centre under any scale or rotation.
                    float cx = (c[0] + c[4]) / 2f;
                    float cy = (c[1] + c[5]) / 2f;
                    float before = (float) Math.hypot(lastX - cx, lastY - cy);
                    // Skips scaling when the previous point lies on the centre, where the ratio
                    // would divide by zero.
                    if (before > 0) {
                        // Ratio of the finger's distance from the centre now to before: going from
                        // 100 px to 120 px scales by 1.2 about the centre.
                        float scale = (float) Math.hypot(x - cx, y - cy) / before;
                        matrix.postScale(scale, scale, cx, cy);
                    }
                    // Change in the finger's angle around the centre; a jump of nearly 360 degrees
                    // across the ±180 line is the same net rotation.
                    float degrees = (float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
                    matrix.postRotate(degrees, cx, cy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Moves follow pointer 0, which changes finger when one lifts: the gesture ends there.
            case MotionEvent.ACTION_POINTER_UP:
                mode = MODE_NONE;
                break;
        }
        // Stored after every event that reaches here, including ACTION_DOWN, so the first move's
        // delta counts from the down point.
        lastX = x;
        lastY = y;
        // Every other event is consumed, including moves while mode is NONE.
        return true;
    }

    /**
     * Called just before the border is shown for a newly selected sticker.
     */
    public interface OnStickerBorderWillShowListener {
        void onStickerBorderWillShow();
    }
}
