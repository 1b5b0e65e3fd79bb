package app.processing;

import android.graphics.Bitmap;

import app.filter.EffectItem;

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
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        item.process(pixels, width, height);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
