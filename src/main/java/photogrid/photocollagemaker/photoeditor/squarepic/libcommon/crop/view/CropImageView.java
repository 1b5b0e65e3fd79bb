/*
 * Keeps two rectangles in view coordinates: imageRect, where the bitmap is drawn after a uniform
 * fit, and cropRect, the frame. setBitmap, setRatio and onSizeChanged all rebuild both rectangles
 * through layoutRects. layoutRects does nothing until there is a bitmap and a non-zero size, so
 * those calls may come in any order. Each change to the frame redraws the view and tells the
 * listener the frame's size in bitmap pixels. crop() cuts that same area out of the bitmap.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;

/**
 * The photo fitted into the view with a crop frame over it. The frame is the largest one of the
 * chosen ratio, centred, and a finger drags it within the photo; outside it the photo is dimmed.
 */
public class CropImageView extends View {
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final int dimmedColor;
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private Bitmap bitmap;
    // Width over height; 0 is free, which crops the whole photo.
    private float ratio;
    private float lastX;
    private float lastY;
    private OnCropRectChangeListener cropRectChangeListener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimmedColor = getResources().getColor(R.color.ucrop_color_default_dimmed);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(getResources().getColor(R.color.ucrop_color_default_crop_frame));
        framePaint.setStrokeWidth(getResources().getDimension(R.dimen.ucrop_default_crop_frame_stoke_width));
        gridPaint.setColor(getResources().getColor(R.color.ucrop_color_default_crop_grid));
        gridPaint.setStrokeWidth(getResources().getDimension(R.dimen.ucrop_default_crop_grid_stoke_width));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutRects();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        layoutRects();
    }

    public void setOnCropRectChangeListener(OnCropRectChangeListener listener) {
        cropRectChangeListener = listener;
    }

    private void layoutRects() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Fit-inside scale: a 2000x1000 bitmap in a 1000x1000 view gives min(0.5, 1) = 0.5. The
        // image is then 1000x500 and sits 250 px down.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        float cropW = w;
        float cropH = h;
        if (ratio > 0) {
            // With ratio 1 on that 1000x500 image, cropW = min(1000, 500 * 1) = 500 and cropH =
            // 500. The frame takes the full height, because the shorter side limits it.
            cropW = Math.min(w, h * ratio);
            cropH = cropW / ratio;
        }
        cropRect.set(imageRect.centerX() - cropW / 2, imageRect.centerY() - cropH / 2,
                imageRect.centerX() + cropW / 2, imageRect.centerY() + cropH / 2);
        onCropRectChanged();
    }

    private void onCropRectChanged() {
        invalidate();
        if (cropRectChangeListener != null) {
            Rect area = getCropArea();
            cropRectChangeListener.onCropRectChanged(area.width(), area.height());
        }
    }

    /** The frame in photo pixels. */
    private Rect getCropArea() {
        // The fit is uniform, so one factor serves both axes. In the example above it is 2000 /
        // 1000 = 2, so a 500 px frame covers 1000 bitmap pixels.
        float scale = bitmap.getWidth() / imageRect.width();
        // Width and height are rounded once each, so a 1:1 frame gives a square area.
        int width = Math.min(bitmap.getWidth(), Math.round(cropRect.width() * scale));
        int height = Math.min(bitmap.getHeight(), Math.round(cropRect.height() * scale));
        // left is clamped to the range 0 to (bitmap width - width), so rounding never pushes the
        // area past the bitmap's edge. top is clamped the same way below.
        int left = Math.max(0, Math.min(bitmap.getWidth() - width, Math.round((cropRect.left - imageRect.left) * scale)));
        int top = Math.max(0, Math.min(bitmap.getHeight() - height, Math.round((cropRect.top - imageRect.top) * scale)));
        return new Rect(left, top, left + width, top + height);
    }

    public Bitmap crop() {
        // imageRect stays empty until layoutRects has run with a real size, so this returns null
        // before the first layout as well as with no bitmap.
        if (bitmap == null || imageRect.isEmpty()) {
            return null;
        }
        Rect area = getCropArea();
        return Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutRects();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // A null source rect draws the whole bitmap, scaled into imageRect.
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
        canvas.save();
        Path outside = new Path();
        outside.addRect(cropRect, Path.Direction.CW);
        // Clipping out the frame lets one drawColor dim everything except the frame, including the
        // empty bars beside the photo.
        canvas.clipOutPath(outside);
        canvas.drawColor(dimmedColor);
        canvas.restore();
        // i = 1 and 2 give the two lines at thirds in each direction.
        for (int i = 1; i < 3; i++) {
            float x = cropRect.left + cropRect.width() * i / 3;
            float y = cropRect.top + cropRect.height() * i / 3;
            canvas.drawLine(x, cropRect.top, x, cropRect.bottom, gridPaint);
            canvas.drawLine(cropRect.left, y, cropRect.right, y, gridPaint);
        }
        // The border is drawn last so it sits over the grid lines.
        canvas.drawRect(cropRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Clamps the step so the frame stays inside imageRect. For example, with 30 px to
            // spare on the right, a 50 px drag moves the frame 30 px. When the frame is as wide as
            // the image, both bounds are 0 and it cannot move sideways.
            float dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, event.getX() - lastX));
            float dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, event.getY() - lastY));
            cropRect.offset(dx, dy);
            onCropRectChanged();
        }
        // The touch point is stored on every action, so the first MOVE after a DOWN is measured
        // from the down point.
        lastX = event.getX();
        lastY = event.getY();
        // Consuming every event keeps the following MOVE events coming to this view.
        return true;
    }

    /**
     * Receives width and height in bitmap pixels, after the same clamping that crop() uses.
     */
    public interface OnCropRectChangeListener {
        void onCropRectChanged(int width, int height);
    }
}
