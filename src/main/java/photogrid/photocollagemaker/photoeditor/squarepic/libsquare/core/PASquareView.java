package photogrid.photocollagemaker.photoeditor.squarepic.libsquare.core;

import resource.AdjustItem;
import resource.BackgroundRes;
import resource.FilterRes;
import resource.GlitchRes;
import resource.LightItem;

import util.BitmapLoader;
import util.DeviceUtils;

import app.filter.EffectItem;
import app.render.EffectRenderer;

import frame.FrameView;

import graffiti.GraffitiView;

import sticker.StickerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.EnumMap;
import java.util.Map;

/**
 * The square editor's canvas. A rect of the chosen ratio is fitted into the view; in it the
 * background, the photo with its effects and the border are drawn, and the frame, graffiti and
 * sticker layers lie on top. getResultBitmap draws the same things in the same order.
 */
public class PASquareView extends FrameLayout {
    private static final float ZOOM_STEP = 1.1f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint lightPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint();
    private final Rect contentRect = new Rect();
    private final FrameView frameView;
    private final GraffitiView graffitiView;
    private final StickerView stickerView;
    private final EffectRenderer renderer = new EffectRenderer();

    private Bitmap src;
    /** src with the filter, adjustments and glitch; null until the first render returns. */
    private Bitmap effectBitmap;
    private EffectItem filterLayer;
    private final Map<AdjustItem.Type, Integer> adjustValues = new EnumMap<>(AdjustItem.Type.class);
    private EffectItem glitchLayer;
    private boolean comparing;
    /** Width over height of the content; below 0 the photo's own ratio (original mode). */
    private float scale = 1.0f;
    private BackgroundRes bgRes;
    /** bgRes cropped to the content rect on screen. */
    private Bitmap bgBitmap;
    private int borderColor = Color.WHITE;
    /** 0 to 100, in pixels of a 1080 px short side. */
    private int borderWidth;
    /**
     * 0 to 3 quarter turns of postRotate.
     */
    private int quarterTurns;
    private boolean flipHorizontal;
    private boolean flipVertical;
    private float zoom = 1.0f;
    private LightItem lightItem;
    private Bitmap lightBitmap;

    public PASquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        lightPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        frameView = new FrameView(context);
        addView(frameView);
        graffitiView = new GraffitiView(context);
        addView(graffitiView);
        stickerView = new StickerView(context);
        addView(stickerView);
        renderer.setListener(new EffectRenderer.Listener() {
            @Override
            public void onResult(Bitmap result) {
                effectBitmap = result;
                invalidate();
            }

            @Override
            public void onStart() {
            }
        });
    }

    public void setOnAsyncTaskListener(OnAsyncTaskListener listener) {
    }

    public FrameView getFrameView() {
        return frameView;
    }

    public GraffitiView getGraffitiView() {
        return graffitiView;
    }

    public StickerView getStickerView() {
        return stickerView;
    }

    public void setSrc(Bitmap bitmap) {
        src = bitmap;
        // The old photo's effects are dropped, so src shows until the new render returns.
        effectBitmap = null;
        // The new photo gets the current filter, adjustments and glitch.
        renderEffects();
        // In original mode the content ratio follows src, so layout runs again.
        onContentChanged();
    }

    /**
     * With intensityOnly the filter keeps its table and takes the item's new intensity.
     */
    public void setFilter(FilterRes res, boolean intensityOnly) {
        if (intensityOnly && filterLayer != null) {
            // If there is no layer yet, a new one is built even with intensityOnly.
            filterLayer.setStrength(res.getIntensity() / 100.0F);
        } else {
            filterLayer = res == null ? null : res.createEffectLayer(getContext());
        }
        renderEffects();
    }

    /**
     * Each adjust tool keeps its own value; they apply together, after the filter.
     */
    public void setAdjust(AdjustItem item, boolean isTemp) {
        // A value of 0 leaves that tool out of the chain.
        adjustValues.put(item.getType(), item.getValue());
        renderEffects();
    }

    public void setGlitch(GlitchRes res, boolean intensityOnly) {
        glitchLayer = res == null ? null : res.createEffectLayer(getContext());
        renderEffects();
    }

    /**
     * Filter, adjustments and glitch run in that order on a worker; the result shows when it
     * returns, and only the latest one does.
     */
    private void renderEffects() {
        // Nothing renders without a photo; setSrc calls this again.
        if (src == null) {
            return;
        }
        // The chain is rebuilt each time. EnumMap iterates in the enum's order, so adjustments
        // always run in that fixed order.
        app.filter.AdjustItem effects = new app.filter.AdjustItem();
        if (filterLayer != null) {
            effects.addItem(filterLayer);
        }
        for (Map.Entry<AdjustItem.Type, Integer> entry : adjustValues.entrySet()) {
            if (entry.getValue() != 0) {
                effects.addItem(new AdjustEffect(entry.getKey(), entry.getValue()));
            }
        }
        if (glitchLayer != null) {
            effects.addItem(glitchLayer);
        }
        renderer.setSrc(src);
        // An empty chain goes as null.
        renderer.setEffect(effects.isEmpty() ? null : effects);
        renderer.render();
    }

    public void setBgRes(BackgroundRes res) {
        bgRes = res;
        // Dropped, so onDraw builds it again at the content size.
        bgBitmap = null;
        invalidate();
    }

    public boolean isOriginalMode() {
        return scale < 0;
    }

    /**
     * -1 is original mode: the content takes the photo's ratio and the photo fills it. Any other
     * value is the content's width over height, with the photo fitted inside over the background.
     */
    public void setScale(float scale) {
        this.scale = scale;
        onContentChanged();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        invalidate();
    }

    /**
     * The light image is laid over the photo with a screen blend at the item's intensity; null
     * removes it.
     */
    public void setLight(LightItem item, boolean intensityOnly) {
        if (item != lightItem) {
            lightItem = item;
            // The bitmap loads only when the item changes, on the calling thread; the same item
            // just repaints with its new intensity.
            lightBitmap = item == null || item.getIconUrl() == null ? null : BitmapLoader.load(getContext(), item.getIconUrl());
        }
        invalidate();
    }

    public void addSticker(Bitmap bitmap) {
        stickerView.addSticker(bitmap);
    }

    public void clearSelection() {
        stickerView.clearSelection();
    }

    /**
     * A panel that closes while its compare button is held does not see the release.
     */
    public void onPanelClosed() {
        comparing = false;
        invalidate();
    }

    /**
     * While pressed, the photo shows without its effects and light.
     */
    public void handleCompareTouch(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            comparing = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            comparing = false;
        }
        invalidate();
    }

    public void rotateLeft() {
        // Adding 3 turns left without going negative: 0 becomes 3.
        quarterTurns = (quarterTurns + 3) % 4;
        // A turn swaps the ratio in original mode, so layout runs again; flips only repaint.
        onContentChanged();
    }

    public void rotateRight() {
        quarterTurns = (quarterTurns + 1) % 4;
        onContentChanged();
    }

    public void flipHorizontal() {
        flipHorizontal = !flipHorizontal;
        invalidate();
    }

    public void flipVertical() {
        flipVertical = !flipVertical;
        invalidate();
    }

    public void zoomIn() {
        // Each step is 1.1x, without bounds; two steps in give 1.21.
        zoom *= ZOOM_STEP;
        invalidate();
    }

    public void zoomOut() {
        zoom /= ZOOM_STEP;
        invalidate();
    }

    /**
     * The whole picture at the save size: the short side is 1080 px, 720 on a low-end device.
     */
    public Bitmap getResultBitmap() {
        float ratio = getContentRatio();
        int size = DeviceUtils.isLowEndDevice(getContext()) ? 720 : 1080;
        // A ratio of 4:3 gives 1440 x 1080; 3:4 gives 1080 x 1440.
        int w = ratio > 1 ? Math.round(size * ratio) : size;
        int h = ratio > 1 ? size : Math.round(size / ratio);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The background is built at the save size, not the screen's.
        drawContent(canvas, w, h, bgRes == null ? null : bgRes.getBitmap(getContext(), w, h));
        drawLayer(canvas, frameView.getFrameBitmap(w, h));
        drawLayer(canvas, graffitiView.getGraffitiBitmap(w, h));
        drawLayer(canvas, stickerView.getStickerBitmap(w, h));
        return result;
    }

    private void drawLayer(Canvas canvas, Bitmap layer) {
        if (layer != null) {
            canvas.drawBitmap(layer, 0, 0, paint);
        }
    }

    private float getContentRatio() {
        if (!isOriginalMode()) {
            return scale;
        }
        if (src == null) {
            return 1.0f;
        }
        return quarterTurns % 2 == 0 ? src.getWidth() / (float) src.getHeight() : src.getHeight() / (float) src.getWidth();
    }

    private void onContentChanged() {
        requestLayout();
        invalidate();
    }

    /**
     * Draws background, photo, light and border into a w x h content area at the origin.
     */
    private void drawContent(Canvas canvas, int w, int h, Bitmap background) {
        if (background != null) {
            canvas.drawBitmap(background, 0, 0, paint);
        } else if (bgRes != null) {
            canvas.drawColor(bgRes.getColor());
        }
        // src shows while comparing and until the first render returns.
        Bitmap photo = comparing || effectBitmap == null ? src : effectBitmap;
        if (photo != null) {
            Matrix matrix = photoMatrix(photo, w, h);
            canvas.drawBitmap(photo, matrix, paint);
            if (lightBitmap != null && !comparing) {
                // Stretches the light image to the photo's bitmap, so it covers exactly the photo
                // under the same turn, flip and zoom.
                matrix.preScale(photo.getWidth() / (float) lightBitmap.getWidth(), photo.getHeight() / (float) lightBitmap.getHeight());
                // Takes intensity from 0 to 1; 0.5 gives alpha 128.
                lightPaint.setAlpha(Math.round(lightItem.getIntensity() * 255));
                canvas.drawBitmap(lightBitmap, matrix, lightPaint);
            }
        }
        if (borderWidth > 0) {
            // A width of 20 is 20 px on a 1080 short side and 10 px on 540.
            float width = borderWidth * Math.min(w, h) / 1080.0f;
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(width);
            // A stroke is centred on its path, so it is inset by half to stay inside the content.
            canvas.drawRect(width / 2, width / 2, w - width / 2, h - width / 2, borderPaint);
        }
    }

    /**
     * Turns and flips the photo about its centre, then fits it into w x h, zoomed unless in
     * original mode, where it fills the content.
     */
    private Matrix photoMatrix(Bitmap photo, int w, int h) {
        boolean turned = quarterTurns % 2 != 0;
        float photoW = turned ? photo.getHeight() : photo.getWidth();
        float photoH = turned ? photo.getWidth() : photo.getHeight();
        // Fits the whole turned photo; a zoom above 1 can overflow, and onDraw clips it.
        float s = Math.min(w / photoW, h / photoH);
        if (!isOriginalMode()) {
            s *= zoom;
        }
        Matrix matrix = new Matrix();
        // Centre to origin, turn, scale, then to the content's centre. The flips come after the
        // turn, so they act on screen axes.
        matrix.postTranslate(-photo.getWidth() / 2f, -photo.getHeight() / 2f);
        matrix.postRotate(quarterTurns * 90);
        matrix.postScale(flipHorizontal ? -s : s, flipVertical ? -s : s);
        matrix.postTranslate(w / 2f, h / 2f);
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (contentRect.isEmpty()) {
            return;
        }
        int w = contentRect.width();
        int h = contentRect.height();
        // Rebuilt only when the content size changes; colour backgrounds are drawn by drawContent
        // with drawColor.
        if (bgRes != null && !bgRes.isColor() && (bgBitmap == null || bgBitmap.getWidth() != w || bgBitmap.getHeight() != h)) {
            bgBitmap = bgRes.getBitmap(getContext(), w, h);
        }
        canvas.save();
        canvas.translate(contentRect.left, contentRect.top);
        // Keeps a zoomed photo from spilling over the rest of the view.
        canvas.clipRect(0, 0, w, h);
        drawContent(canvas, w, h, bgBitmap);
        canvas.restore();
    }

    /**
     * The content is the largest rect of its ratio centred in the view; each layer covers it.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int viewW = right - left;
        int viewH = bottom - top;
        float ratio = getContentRatio();
        int w = viewW;
        // In a 1080 x 1920 view, ratio 0.75 gives 1080 x 1440; ratio 0.5 would need 2160, so it
        // becomes 960 x 1920 at left 60.
        int h = Math.round(viewW / ratio);
        if (h > viewH) {
            h = viewH;
            w = Math.round(viewH * ratio);
        }
        contentRect.set((viewW - w) / 2, (viewH - h) / 2, (viewW - w) / 2 + w, (viewH - h) / 2 + h);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each layer is sized exactly to the content, so it lines up with the photo.
            child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            child.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
        }
    }

    public interface OnAsyncTaskListener {
    }
}
