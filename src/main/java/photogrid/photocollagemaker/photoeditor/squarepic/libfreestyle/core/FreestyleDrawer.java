package photogrid.photocollagemaker.photoeditor.squarepic.libfreestyle.core;

import resource.FilterRes;
import resource.GlitchRes;

import app.processing.EffectProcessor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * One photo on the freestyle canvas. The source is the decoded photo or its crop; the shown
 * bitmap is the source with this photo's filter and glitch. Its place is kept in shares of the
 * canvas, so that it stays put when the canvas changes size and renders the same at any size.
 */
public class FreestyleDrawer {
    private final View host;
    private final int photoIndex;
    private final Bitmap src;
    private Bitmap cropBitmap;
    /**
     * Written by applyEffects on a worker thread and read while drawing on the UI thread.
     */
    private volatile Bitmap bitmap;
    private FilterRes filterRes;
    private GlitchRes glitchRes;
    private boolean showOriginal;

    /**
     * Shares of the canvas; 0.5, 0.5 is the middle.
     */
    private float centerX = 0.5f;
    private float centerY = 0.5f;
    /** The longer side as a share of the canvas's shorter side. */
    private final float size;
    private float scale = 1f;
    private float rotation;
    private boolean mirrored;
    private boolean flipped;

    FreestyleDrawer(View host, int photoIndex, Bitmap src, float size) {
        this.host = host;
        this.photoIndex = photoIndex;
        this.src = src;
        this.bitmap = src;
        this.size = size;
    }

    public int getPhotoIndex() {
        return photoIndex;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // postInvalidate, since this runs on the worker thread.
        host.postInvalidate();
    }

    public void setCropBitmap(Bitmap cropBitmap) {
        this.cropBitmap = cropBitmap;
    }

    public FilterRes getFilterRes() {
        return filterRes;
    }

    void setFilterRes(FilterRes filterRes) {
        this.filterRes = filterRes;
    }

    public GlitchRes getGlitchRes() {
        return glitchRes;
    }

    void setGlitchRes(GlitchRes glitchRes) {
        this.glitchRes = glitchRes;
    }

    /**
     * Builds the shown bitmap again from the source with the filter and then the glitch. Slow:
     * callers run it on a worker thread.
     */
    public void applyEffects() {
        // The crop wins over the decoded photo. Each run starts from the source, so effects never
        // stack.
        setBitmap(EffectProcessor.apply(host.getContext(), cropBitmap != null ? cropBitmap : src, filterRes, glitchRes));
    }

    /** While set, the photo shows its source without filter or glitch. */
    void setShowOriginal(boolean showOriginal) {
        this.showOriginal = showOriginal;
    }

    void place(float centerX, float centerY, float rotation) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.rotation = rotation;
        // Mirror and flip stay as they were.
        this.scale = 1f;
    }

    /** Moves by dx, dy pixels of a canvas of width x height. */
    void translate(float dx, float dy, int width, int height) {
        // 54 px on a canvas 1080 wide moves the centre by 0.05.
        centerX += dx / width;
        centerY += dy / height;
    }

    void scale(float factor) {
        scale *= factor;
    }

    void rotate(float degrees) {
        rotation += degrees;
    }

    void mirror() {
        mirrored = !mirrored;
    }

    void flip() {
        flipped = !flipped;
    }

    /** Maps the shown bitmap's pixels onto a canvas of width x height. */
    Matrix getMatrix(int width, int height) {
        Bitmap shown = bitmap;
        // size 0.8, scale 1, a 1000 x 800 canvas and a 2000 x 1000 bitmap give 0.8 * 800 / 2000 =
        // 0.32, so the long side is 640 px.
        float s = size * scale * Math.min(width, height) / Math.max(shown.getWidth(), shown.getHeight());
        Matrix matrix = new Matrix();
        matrix.setTranslate(-shown.getWidth() / 2f, -shown.getHeight() / 2f);
        // Mirror and flip act before the turn, so they follow the photo's own axes.
        matrix.postScale(mirrored ? -s : s, flipped ? -s : s);
        matrix.postRotate(rotation);
        matrix.postTranslate(centerX * width, centerY * height);
        return matrix;
    }

    /** Whether the point x, y of a canvas of width x height falls on the photo or its border. */
    boolean contains(float x, float y, int width, int height, int borderWidth) {
        Matrix inverse = new Matrix();
        // A scale of zero leaves no inverse; such a photo is never hit.
        if (!getMatrix(width, height).invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        // In bitmap pixels, as in draw, so the hit area is the painted border.
        float border = borderSize(borderWidth);
        return point[0] >= -border && point[0] <= bitmap.getWidth() + border
                && point[1] >= -border && point[1] <= bitmap.getHeight() + border;
    }

    /**
     * Draws the photo with a border of borderColor around it. borderWidth runs from 0 to 100;
     * 100 makes the border a fifth of the photo's shorter side.
     */
    void draw(Canvas canvas, int width, int height, int borderColor, int borderWidth, Paint paint) {
        Bitmap shown = bitmap;
        // The source is drawn into the shown bitmap's rect, so size and place stay the same while
        // it is held.
        Bitmap drawn = showOriginal ? (cropBitmap != null ? cropBitmap : src) : shown;
        canvas.save();
        canvas.concat(getMatrix(width, height));
        float border = borderSize(borderWidth);
        if (border > 0 && borderColor != 0) {
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setColor(borderColor);
            canvas.drawRect(-border, -border, shown.getWidth() + border, shown.getHeight() + border, borderPaint);
        }
        canvas.drawBitmap(drawn, null, new Rect(0, 0, shown.getWidth(), shown.getHeight()), paint);
        canvas.restore();
    }

    private float borderSize(int borderWidth) {
        Bitmap shown = bitmap;
        // At 100 and a shorter side of 1000 px, 100 / 500 * 1000 = 200, a fifth; at 50 it is 100.
        return borderWidth / 500f * Math.min(shown.getWidth(), shown.getHeight());
    }
}
