/*
 * Hosts one PAImageView inside a frame whose shape and decoration come from a PipEffectConfig.
 * setPIPRes places the image view at the config's rect scaled to this view, and loads the mask and
 * frame bitmaps. draw renders the children into an offscreen layer, cuts them with the mask using
 * DST_IN, restores the layer, and only then draws the frame, so the frame is never masked.
 * onLayout keeps the mask and frame rects equal to the view bounds. exportBitmap repeats the same
 * compositing at a caller-chosen output size.
 */
package app.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.effect2.PipEffectConfig;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.imageview.PAImageView;

public class PipFrameLayout extends FrameLayout {
    private PAImageView imageView;
    private Bitmap mask;
    private Rect maskRect;
    private Bitmap frame;
    private Rect frameRect;
    private Paint paint;
    private PorterDuffXfermode xfermode;
    private PipEffectConfig pipRes;

    public PipFrameLayout(Context context) {
        super(context);
        this.init();
    }

    // Scales the config's image rect from the config size to this view's size
    private Rect computeRect(PipEffectConfig config) {
        if (config == null) {
            return null;
        } else {
            int width = this.getWidth();
            int height = this.getHeight();
            if (width > 0 && height > 0) {
                Rect rect = new Rect();
                float configWidth = config.getWidth();
                float configHeight = config.getHeight();
                rect.left = (int)(config.getRectLeft() / configWidth * width);
                rect.right = (int)(config.getRectRight() / configWidth * width);
                rect.top = (int)(config.getRectTop() / configHeight * height);
                rect.bottom = (int)(config.getRectBottom() / configHeight * height);
                return rect;
            } else {
                return null;
            }
        }
    }

    private void init() {
        this.imageView = new PAImageView(this.getContext());
        this.addView(this.imageView);
        this.setWillNotDraw(false);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        // DST_IN keeps the pixels already drawn and scales them by the mask's alpha, so
        // transparent mask areas erase the children.
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        this.maskRect = new Rect();
        this.frameRect = new Rect();
    }

    /**
     * Sizes the child to the rect and offsets it through its left and top margins; a null view or
     * rect leaves the layout as it was.
     */
    private void setViewRect(View view, Rect rect) {
        if (view != null && rect != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            if (params == null) {
                params = this.generateDefaultLayoutParams();
            }

            params.width = rect.width();
            params.height = rect.height();
            params.leftMargin = rect.left;
            params.topMargin = rect.top;
            view.setLayoutParams(params);
        }
    }

    /**
     * Scale factors map view pixels to output pixels; for example, a 500-wide view exported at
     * width 1000 gives scaleX 2.
     */
    public Bitmap exportBitmap(int width, int height) {
        float viewWidth = this.getWidth();
        float viewHeight = this.getHeight();
        float scaleX = width / viewWidth;
        float scaleY = height / viewHeight;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (this.imageView == null) {
            return result;
        } else {
            Paint layerPaint = new Paint();
            layerPaint.setDither(true);
            layerPaint.setAntiAlias(true);
            // The layer confines DST_IN to the image drawn inside it, so the masking cannot affect
            // anything outside this layer.
            int saveCount = canvas.saveLayer(0.0F, 0.0F, width, height, layerPaint, Canvas.ALL_SAVE_FLAG);
            // The matrix is copied so the translate and scale below do not change the image view's
            // own placement. Translating by the child's offset comes before scaling, because that
            // offset is in view pixels.
            Matrix matrix = new Matrix(this.imageView.getImageLocation().getMatrix());
            matrix.postTranslate(this.imageView.getLeft(), this.imageView.getTop());
            matrix.postScale(scaleX, scaleY);
            canvas.drawBitmap(this.imageView.getBitmap(), matrix, null);
            layerPaint.setXfermode(this.xfermode);
            Bitmap mask = this.mask;
            if (mask != null && !mask.isRecycled()) {
                // The mask is stretched to the whole output, matching how draw stretches it over
                // maskRect.
                Rect rect = new Rect(0, 0, width, height);
                canvas.drawBitmap(this.mask, null, rect, layerPaint);
            }

            layerPaint.setXfermode(null);
            // Restoring composites the masked layer, and the frame drawn after it stays unmasked
            // on top.
            canvas.restoreToCount(saveCount);
            Bitmap frame = this.frame;
            if (frame != null && !frame.isRecycled()) {
                Rect rect = new Rect(0, 0, width, height);
                canvas.drawBitmap(this.frame, null, rect, null);
            }

            return result;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The layer gives DST_IN its own surface, so the mask cuts only what super.draw painted in
        // this pass.
        int saveCount = canvas.saveLayer(0.0F, 0.0F, this.getWidth(), this.getHeight(), this.paint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // Children are cut to the mask, then the frame is drawn on top
        this.paint.setXfermode(this.xfermode);
        Bitmap mask = this.mask;
        if (mask != null && !mask.isRecycled()) {
            canvas.drawBitmap(this.mask, null, this.maskRect, this.paint);
        }

        this.paint.setXfermode(null);
        canvas.restoreToCount(saveCount);
        Bitmap frame = this.frame;
        if (frame != null && !frame.isRecycled()) {
            canvas.drawBitmap(this.frame, null, this.frameRect, null);
        }
    }

    public Bitmap getImageBitmap() {
        return this.imageView != null ? this.imageView.getBitmap() : null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Mask and frame rects follow the full view size on every layout pass.
        this.maskRect.left = 0;
        this.maskRect.top = 0;
        this.maskRect.right = this.getWidth();
        this.maskRect.bottom = this.getHeight();
        this.frameRect.left = 0;
        this.frameRect.top = 0;
        this.frameRect.right = this.getWidth();
        this.frameRect.bottom = this.getHeight();
        // The image view is placed here because a setPIPRes call made before the first layout gets
        // a null rect from computeRect, and setViewRect then does nothing.
        if (changed && this.pipRes != null) {
            this.setViewRect(this.imageView, this.computeRect(this.pipRes));
        }

    }

    public void setImageBitmap(Bitmap bitmap) {
        if (this.imageView != null) {
            this.imageView.setBitmap(bitmap);
        }

    }

    /**
     * A null config is ignored and keeps the previous state. Each non-null call reloads the mask
     * and frame and replaces the bitmaps held before.
     */
    public void setPIPRes(PipEffectConfig config) {
        if (config != null) {
            this.pipRes = config;
            this.setViewRect(this.imageView, this.computeRect(config));
            this.mask = config.loadMaskBitmap(this.getContext());
            this.frame = config.loadOverlayBitmap(this.getContext());
            this.invalidate();
        }

    }
}
