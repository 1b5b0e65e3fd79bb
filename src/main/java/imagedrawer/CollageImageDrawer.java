package imagedrawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;

import app.processing.EffectProcessor;
import collage.CollageInfo;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.imageview.PAImageView;
import resource.FilterRes;
import resource.GlitchRes;

/**
 * One photo of a collage in its slot. The source is the photo as rotated, mirrored or cropped;
 * the shown bitmap is the source with the photo's own filter and glitch. Zoom and pan are the
 * image view's matrix, in the slot's pixels.
 */
public class CollageImageDrawer extends PAImageView {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private CollageInfo collageInfo;
    private int spacing;
    private Bitmap src;
    private Bitmap srcFilterIcon;
    private Uri uri;
    private FilterRes filterRes;
    private GlitchRes glitchRes;

    public CollageImageDrawer(Context context) {
        super(context);
    }

    public CollageInfo getCollageInfo() {
        return collageInfo;
    }

    /** The drawer moves to the slot's rect on the collage view's next layout pass. */
    public void setCollageInfo(CollageInfo collageInfo) {
        this.collageInfo = collageInfo;
        requestLayout();
    }

    /** Binds a slot whose rect is shrunk by spacing on each side. */
    public void updateCollageInfo(CollageInfo collageInfo, int spacing) {
        this.spacing = spacing;
        setCollageInfo(collageInfo);
    }

    /**
     * Needs a bound slot. A rect of (0,0,100,100) with spacing 5 gives (5,5,95,95).
     */
    Rect slotRect() {
        Rect rect = collageInfo.getRect();
        rect.inset(spacing, spacing);
        return rect;
    }

    public void setIndexAtCollage(int indexAtCollage) {
    }

    public Bitmap getSrc() {
        return src;
    }

    public void setSrc(Bitmap src) {
        this.src = src;
    }

    public Bitmap getSrcFilterIcon() {
        return srcFilterIcon;
    }

    public void setSrcFilterIcon(Bitmap srcFilterIcon) {
        this.srcFilterIcon = srcFilterIcon;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public FilterRes getFilterRes() {
        return filterRes;
    }

    public void setFilterRes(FilterRes filterRes) {
        this.filterRes = filterRes;
    }

    public GlitchRes getGlitchRes() {
        return glitchRes;
    }

    public void setGlitchRes(GlitchRes glitchRes) {
        this.glitchRes = glitchRes;
    }

    /**
     * Runs the filter and then the glitch over the source. It may run on a worker thread, so the
     * result is shown from the UI thread. A result of the shown bitmap's size keeps the photo's
     * zoom and position; a rotated or cropped source of another size is fitted again.
     */
    public void applyEffects() {
        Bitmap shown = EffectProcessor.apply(getContext(), src, filterRes, glitchRes);
        // The bitmap is swapped on the UI thread, whichever thread ran the effects.
        post(() -> {
            Bitmap old = getBitmap();
            // Copied before setBitmap, so the old zoom and pan can be put back after it.
            Matrix placement = new Matrix(getImageLocation().getMatrix());
            setBitmap(shown);
            // Only a result of the same size keeps the placement. Mirroring a 400x300 source keeps
            // it; rotating it to 300x400 gets the placement setBitmap gives.
            if (old != null && old.getWidth() == shown.getWidth() && old.getHeight() == shown.getHeight()) {
                getImageLocation().getMatrix().set(placement);
            }
        });
    }

    /** Mirrors the source left to right. */
    public void mirror() {
        transformSrc(-1f, 1f);
    }

    /** Flips the source upside down. */
    public void flip() {
        transformSrc(1f, -1f);
    }

    private void transformSrc(float sx, float sy) {
        Matrix matrix = new Matrix();
        matrix.setScale(sx, sy);
        // A scale of -1 on one axis mirrors along it and keeps the size, so the photo's zoom
        // stays. The filter flag smooths the copy.
        setSrc(Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true));
        applyEffects();
    }

    /** The selected photo stays selected, without its edit border. */
    public void hideEdit() {
        setSelected(false);
    }

    /** The photo as this slot shows it, at width x height pixels. */
    public Bitmap getOutputBitmap(int width, int height) {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // Maps the drawer's size onto the output: a 300-wide drawer into width 900 is scaled 3x.
        // The drawer must be laid out.
        canvas.scale((float) width / getWidth(), (float) height / getHeight());
        canvas.drawBitmap(getBitmap(), getImageLocation().getMatrix(), paint);
        return output;
    }
}
