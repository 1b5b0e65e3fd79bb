package app.processing;

import android.content.Context;
import android.graphics.Bitmap;

import app.filter.EffectItem;
import resource.FilterRes;
import resource.GlitchRes;

/**
 * Runs an item over a bitmap on the calling thread.
 */
public final class EffectProcessor {
    private EffectProcessor() {
    }

    /**
     * Returns a new ARGB_8888 bitmap of the source's size; the source is left as it is.
     */
    public static Bitmap apply(Bitmap src, EffectItem item) {
        int width = src.getWidth();
        int height = src.getHeight();
        // One int per pixel, row by row with stride width. For example, 1080 x 1920 needs
        // 2,073,600 ints.
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        // The item rewrites the array in place. The source bitmap is only read.
        item.process(pixels, width, height);
        // Makes a new bitmap from the processed pixels.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** Runs the filter and then the glitch over the source; either may be null. */
    public static Bitmap apply(Context context, Bitmap src, FilterRes filterRes, GlitchRes glitchRes) {
        // With neither effect, the source itself comes back, not a copy.
        Bitmap result = src;
        EffectItem filter = filterRes == null ? null : filterRes.createEffectLayer(context);
        if (filter != null) {
            result = apply(result, filter);
        }
        // The glitch runs on the filtered result, so the filter's colours feed the glitch.
        EffectItem glitch = glitchRes == null ? null : glitchRes.createEffectLayer(context);
        if (glitch != null) {
            result = apply(result, glitch);
        }
        return result;
    }
}
