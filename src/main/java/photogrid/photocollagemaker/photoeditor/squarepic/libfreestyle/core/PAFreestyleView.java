/*
 * Builds a photo editing canvas from stacked child views: background image, the freestyle
 * container holding the photo drawers, frame, stickers and graffiti. All of them are laid out into
 * one rect that fits the chosen aspect ratio and is centred in this view. Most editing calls
 * forward to FreestyleContainer, while background, ratio and overlays are handled here. onLayout
 * sets the rect directly and setRatio animates it from lastRect. renderBitmap redraws the same
 * layers in the same order onto an offscreen bitmap, and exportBitmap picks that bitmap's size
 * from ratio.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libfreestyle.core;

import resource.BackgroundRes;
import resource.FilterRes;
import resource.GlitchRes;

import util.DensityUtil;
import util.RectAnimator;

import data.FreestyleRes;

import frame.FrameView;

import graffiti.GraffitiView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sticker.Sticker;
import sticker.StickerDrawable;
import sticker.StickerView;

import java.util.List;

public class PAFreestyleView extends FrameLayout {
    /**
     * Width over height of the fit rect, 1.0 by default; a value of zero or below is replaced by
     * the view's own aspect once it has a size.
     */
    private float ratio = 1.0f;
    /**
     * First thing drawn in renderBitmap; it changes only through a colour background or
     * setFreestyleDrawers, and it starts at the same colour bgImageView is given.
     */
    private int bgColor = 0xffe4d8c0;
    /**
     * Fit rect from the last onLayout or setRatio, and the start of the next ratio animation; null
     * until the first layout.
     */
    private Rect lastRect;

    private ImageView bgImageView;
    /**
     * Kept so renderBitmap can redraw an image background; null after a colour background is set.
     */
    private Bitmap bgBitmap;

    private FrameView frameView;
    private GraffitiView graffitiView;
    private StickerView stickerView;

    private FreestyleContainer freestyleContainer;

    public PAFreestyleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The add order sets the stacking, because later children draw on top: graffiti over stickers
     * over frame over photos over background, the same order renderBitmap uses.
     */
    private void initViews() {
        bgImageView = new ImageView(getContext());
        bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bgImageView.setBackgroundColor(0xffe4d8c0);
        addView(bgImageView);

        freestyleContainer = new FreestyleContainer(getContext());
        addView(freestyleContainer);

        frameView = new FrameView(getContext());
        addView(frameView);

        stickerView = new StickerView(getContext());
        // When a sticker is about to show its border, the photo selection is dropped, so a sticker
        // and a photo are not shown selected together.
        stickerView.setOnStickerBorderWillShowListener(() -> onStickerBorderWillShow());
        addView(stickerView);

        graffitiView = new GraffitiView(getContext());
        addView(graffitiView);
    }

    private void onStickerBorderWillShow() {
        clearSelection();
        if(freestyleContainer.getFreestyleSelectListener() != null) {
            freestyleContainer.getFreestyleSelectListener().onFreestyleDismissed();
        }
    }

    /**
     * Example: in a 1080x1920 view with ratio 1, 1 > 0.5625, so the width limits it: 1080x1080 at
     * left 0, top 420. With ratio 0.5 the height limits it: 960x1920 at left 60. Callers only call
     * this once the height is above zero.
     */
    private Rect calcFitRect(float ratio) {

        Rect fitRect = new Rect();
        int thisW = getWidth();
        int thisH = getHeight();

        int fitW;
        int fitH;

        // Comparing the wanted ratio with the view's own aspect decides which side fills the view.
        if(ratio > (1f * thisW) / thisH) {
            // 宽度适应屏幕
            fitW = thisW;
            fitH = Math.round(fitW / ratio);
        } else {
            fitH = thisH;
            fitW = Math.round(fitH * ratio);
        }

        int fitL = Math.round(0.5f * (thisW - fitW));
        int fitT = Math.round(0.5f * (thisH - fitH));

        fitRect.left = fitL;
        fitRect.top = fitT;
        fitRect.right = fitRect.left + fitW;
        fitRect.bottom = fitRect.top + fitH;

        return fitRect;
    }

    // region async
    private void loadBackgroundBitmap(BackgroundRes bgRes) {
        // Runs after a post so getWidth and getHeight are set; a null bitmap leaves the previous
        // image shown, and bgBitmap with it, so the export draws what is shown.
        Bitmap bgBitmap = bgRes.getBitmap(getContext(), getWidth(), getHeight());

        if(bgBitmap != null) {
            this.bgBitmap = bgBitmap;
            bgImageView.setImageBitmap(bgBitmap);
        }
    }

    /**
     * Called for every animated frame, so all layers move and resize together.
     */
    private void onRectAnimated(RectAnimator rectAnimator, Rect rect) {
        layoutAllViews(rect);
    }
    // endregion

    private void layoutAllViews(Rect fitRect) {
        layoutView(bgImageView, fitRect);
        layoutView(freestyleContainer, fitRect);
        layoutView(stickerView, fitRect);
        layoutView(frameView, fitRect);
        layoutView(graffitiView, fitRect);
    }

    /**
     * Places a child through its size and margins, which works because FrameLayout puts children
     * with no gravity at the top-left.
     */
    private void layoutView(View targetView, Rect rect) {
        if(targetView == null || rect == null) {
            return;
        }
        // Children added with addView(view) get FrameLayout params from
        // generateDefaultLayoutParams, which are MarginLayoutParams, so this cast holds for the
        // views added in initViews.
        MarginLayoutParams lp = (MarginLayoutParams) targetView.getLayoutParams();
        if(lp == null) {
            lp = generateDefaultLayoutParams();
        }
        lp.width = rect.width();
        lp.height = rect.height();
        lp.leftMargin = rect.left;
        lp.topMargin = rect.top;
        targetView.setLayoutParams(lp);
    }

    //region Public Methods

    public void addSticker(Bitmap bitmap) {
        if(stickerView != null) {
            stickerView.addSticker(bitmap);
        }
    }

    public void clearSelection() {
        freestyleContainer.clearSelection();
    }

    public FreestyleDrawer getCurSelectedFreestyleDrawer() {
        return freestyleContainer.getCurSelectedFreestyleDrawer();
    }

    public FrameView getFrameView() {
        return frameView;
    }

    public List<FreestyleDrawer> getFreestyleDrawers() {
        return freestyleContainer.getFreestyleDrawers();
    }

    public GraffitiView getGraffitiView() {
        return graffitiView;
    }

    public StickerView getStickerView() {
        return stickerView;
    }

    public void handleTouch(MotionEvent event) {
        freestyleContainer.handleTouch(event);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the overlays keep their layout and come back in place
     * with showOverlays.
     */
    public void hideOverlays() {
        if(stickerView != null && stickerView.getVisibility() == View.VISIBLE) {
            stickerView.setVisibility(View.INVISIBLE);
        }
        if(graffitiView != null && graffitiView.getVisibility() == View.VISIBLE) {
            graffitiView.setVisibility(View.INVISIBLE);
        }
    }

    public void showOverlays() {
        if(stickerView != null && stickerView.getVisibility() != View.VISIBLE) {
            stickerView.setVisibility(View.VISIBLE);
        }
        if(graffitiView != null && graffitiView.getVisibility() != View.VISIBLE) {
            graffitiView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The shorter side is always 1080 and the longer one follows ratio, truncated: ratio 1.5 gives
     * 1620x1080, ratio 0.75 gives 1080x1440, and ratio 1 takes the else branch to give 1080x1080.
     */
    public Bitmap exportBitmap() {

        int exportW = 1080;
        int exportH;
        if(ratio > 1) {
            exportW = (int) (exportW * ratio);
            exportH = 1080;
        } else {
            exportH = (int) (exportW / ratio);
        }

        return renderBitmap(exportW, exportH);
    }

    /**
     * Any Throwable, including an OutOfMemoryError from createBitmap, is caught and gives null, so
     * callers must handle a null result.
     */
    public Bitmap renderBitmap(int w, int h) {
        try {
            Bitmap finalBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas finalCanvas = new Canvas(finalBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // setFlags replaces every flag, leaving only anti-aliasing; the draw filter below then
            // adds anti-aliasing and bitmap filtering to every draw on this canvas, including
            // draws that pass a null paint.
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            finalCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            // 1. background color
            finalCanvas.drawColor(bgColor);

            // 2. 先计算 drawer 缩放的系数
            float scaleX = w * 1f / freestyleContainer.getWidth();
            // Output size over the container's on-screen size: a 720x720 container exported at
            // 1080x1080 gives 1.5. Stickers sit in StickerView, which is laid out to the same
            // rect, so their screen matrices scale by these factors.
            float scaleY = h * 1f / freestyleContainer.getHeight();

            // 2. background
            if(bgBitmap != null && !bgBitmap.isRecycled()) {
                Matrix drawMatrix = new Matrix();

                // Centre-crop, matching bgImageView's CENTER_CROP: a 1000x500 image into 1080x1080
                // takes max(1.08, 2.16) = 2.16, which makes 2160x1080, placed at left -540, top 0.
                float bgScale = Math.max(w * 1f / bgBitmap.getWidth(), h * 1f / bgBitmap.getHeight());
                float bgL = Math.round(0.5f * (w - bgBitmap.getWidth() * bgScale));
                float bgT = Math.round(0.5f * (h - bgBitmap.getHeight() * bgScale));
                drawMatrix.setScale(bgScale, bgScale);
                drawMatrix.postTranslate(bgL, bgT);
                finalCanvas.drawBitmap(bgBitmap, drawMatrix, paint);
            }

            // 3. freestyle drawers
            Bitmap freestyleContainerBitmap = freestyleContainer.renderBitmap(w, h);
            if(freestyleContainerBitmap != null && !freestyleContainerBitmap.isRecycled()) {
                finalCanvas.drawBitmap(freestyleContainerBitmap, 0f, 0f, paint);
            }

            // 4. frames
            Bitmap frameBitmap = frameView.getFrameBitmap(w, h);
            if(frameBitmap != null) {
                finalCanvas.drawBitmap(frameBitmap, 0f, 0f, null);
            }

            // 5. stickers
            List<Sticker> stickerList = stickerView.getStickers();

            for(Sticker sticker : stickerList) {
                StickerDrawable stickerDrawable = sticker.getStickerDrawable();
                Matrix stickerMatrix = new Matrix();

                // The transform is copied into a new Matrix so that postScale does not change the
                // on-screen sticker.
                stickerMatrix.set(stickerDrawable.getTransform().getMatrix());

                stickerMatrix.postScale(scaleX, scaleY);

                finalCanvas.drawBitmap(stickerDrawable.getBitmap(), stickerMatrix, paint);
            }

            // 6. graffiti
            Bitmap graffitiBitmap = graffitiView.getGraffitiBitmap(w, h);
            if(graffitiBitmap != null) {
                finalCanvas.drawBitmap(graffitiBitmap, 0f, 0f, null);
            }

            return finalBitmap;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public void mirrorFreestyle() {
        freestyleContainer.mirror();
    }

    public void flipFreestyle() {
        freestyleContainer.flip();
    }

    /**
     * A colour applies at once and drops the bitmap, so the export draws just that colour. An
     * image is loaded after a post, and bgColor is kept so it still fills the export beneath the
     * image.
     */
    public void setBgRes(BackgroundRes bgRes) {
        if(bgRes == null || bgImageView == null) {
            return;
        }
        if(bgRes.isColor()) {
            bgImageView.setImageBitmap(null);
            bgImageView.setBackgroundColor(bgRes.getColor());
            bgBitmap = null;
            bgColor = bgRes.getColor();
        } else {
            post(() -> loadBackgroundBitmap(bgRes));
        }
    }

    public void setCanCancelAlreadySelectedFreestyle(boolean canCancel) {
        freestyleContainer.setCanCancelAlreadySelectedFreestyle(canCancel);
    }

    public void setFilterRes(FilterRes filterRes) {
        freestyleContainer.setFilterRes(filterRes);
    }

    public void setBorderColor(int color) {
        freestyleContainer.setBorderColor(color);
    }

    public void setBorderWidth(int width) {
        freestyleContainer.setBorderWidth(width);
    }

    public void setFreestyleRes(FreestyleRes freestyleRes) {
        freestyleContainer.setFreestyleRes(freestyleRes);
    }

    public void setGlitchRes(GlitchRes glitchRes) {
        freestyleContainer.setGlitchRes(glitchRes);
    }

    public void setOnAsyncTaskListener(OnAsyncTaskListener listener) {
        if(freestyleContainer != null) {
            freestyleContainer.setOnAsyncTaskListener(listener);
        }
    }

    public void setOnFreestyleSelectListener(OnFreestyleSelectListener listener) {
        if(freestyleContainer != null) {
            freestyleContainer.setOnFreestyleSelectListener(listener);
        }
    }

    /**
     * A ratio of zero or below means fit the whole view. Before the first layout there is no size
     * to fit or animate, so the ratio is only stored and onLayout fits it.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        if(getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        if(ratio <= 0f) {
            // A 1080x1920 view gives 0.5625, so the fit rect is the whole view.
            this.ratio = getWidth() * 1f / getHeight();
        }
        Rect fitRect = calcFitRect(this.ratio);

        // The animation starts from the rect of the last layout or ratio.
        Rect fromRect = lastRect;
        // lastRect is set to the target before animating, so a second call during an animation
        // starts from the previous target rather than from the rect currently on screen.
        lastRect = fitRect;

        RectAnimator.ofRect(fromRect, fitRect)
                .setDuration(300L)
                .setUpdateListener((rectAnimator, rect) -> onRectAnimated(rectAnimator, rect))
                .start();
    }

    public void rotateFreestyle(float degrees) {
        freestyleContainer.rotate(degrees);
    }

    /**
     * New drawers bring the default background colour, set both on the view and for renderBitmap.
     */
    public void setFreestyleDrawers(List<Bitmap> bitmaps, List<Float> sizes) {
        freestyleContainer.setDrawers(bitmaps, sizes);
        bgImageView.setBackgroundColor(0xffe4d8c0);
        bgColor = 0xffe4d8c0;
    }

    public void moveUp() {
        // Each move step is 6dp, converted to pixels for the current screen density.
        freestyleContainer.translate(0f, -DensityUtil.dpToPx(getContext(), 6f));
    }

    public void moveDown() {
        freestyleContainer.translate(0f, DensityUtil.dpToPx(getContext(), 6f));
    }

    public void moveLeft() {
        freestyleContainer.translate(-DensityUtil.dpToPx(getContext(), 6f), 0f);
    }

    public void moveRight() {
        freestyleContainer.translate(DensityUtil.dpToPx(getContext(), 6f), 0f);
    }

    public void scaleUp() {
        // Steps of 1.07 and 0.93 are not inverses: one up then one down leaves 1.07 × 0.93 =
        // 0.9951 of the size.
        freestyleContainer.scale(1.07f);
    }

    public void scaleDown() {
        freestyleContainer.scale(0.93f);
    }

    //endregion

    //region Callbacks

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs only when the size changed; it fits without animation and records lastRect, so the
        // next setRatio animates from this rect.
        if(changed && getWidth() > 0 && getHeight() > 0) {
            if(ratio <= 0f) {
                ratio = getWidth() * 1f / getHeight();
            }
            Rect fitRect = calcFitRect(ratio);
            layoutAllViews(fitRect);
            lastRect = fitRect;
        }
    }

    //endregion

    //region Listeners

    public interface OnAsyncTaskListener {
        /**
         * Passed on to FreestyleContainer; the start and end calls bracket its background work.
         */
        void onAsyncTaskStart(PAFreestyleView paFreestyleView);
        void onAsyncTaskEnd(PAFreestyleView paFreestyleView);
    }

    /**
     * onFreestyleDismissed is also called from here when a sticker takes the selection.
     */
    public interface OnFreestyleSelectListener {
        void onFreestyleSelected(FreestyleDrawer freestyleDrawer);
        void onFreestyleUpdated(FreestyleDrawer freestyleDrawer);
        void onFreestyleDismissed();
    }

    //endregion
}
