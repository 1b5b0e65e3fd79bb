package app.filter;

import android.graphics.Bitmap;

/**
 * One step of an effect, run on the CPU over ARGB pixels. The base is a texture blend: the
 * texture is stretched over the image and each channel moves towards blend(base, top) by the
 * texture's alpha times the strength.
 */
public abstract class EffectItem {
    protected Bitmap bitmap;
    protected float strength = 1.0F;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    public void process(int[] pixels, int width, int height) {
        int[] texture = texture(width, height);
        if (texture == null) {
            return;
        }
        // pixels must hold width*height entries, the texture's length, or the loop runs past the
        // texture.
        for (int i = 0; i < pixels.length; i++) {
            int base = pixels[i];
            int top = texture[i];
            // Alpha 0 to 255 becomes 0 to 1, then times strength; e.g. alpha 128 at strength 0.5
            // moves each channel about a quarter of the way.
            float amount = (top >>> 24) / 255.0F * strength;
            int r = mix((base >> 16) & 0xFF, blend((base >> 16) & 0xFF, (top >> 16) & 0xFF), amount);
            int g = mix((base >> 8) & 0xFF, blend((base >> 8) & 0xFF, (top >> 8) & 0xFF), amount);
            int b = mix(base & 0xFF, blend(base & 0xFF, top & 0xFF), amount);
            // The photo's own alpha is kept; only colour channels change.
            pixels[i] = (base & 0xFF000000) | (r << 16) | (g << 8) | b;
        }
    }

    /**
     * One channel of the blend mode, 0 to 255; the base class draws the texture as it is.
     */
    protected int blend(int base, int top) {
        return top;
    }

    /**
     * The texture's pixels stretched to the given size, or null without a texture.
     */
    protected int[] texture(int width, int height) {
        if (bitmap == null) {
            return null;
        }
        // Scaled with filtering to exactly width x height, so texture index i lines up with pixel
        // i.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }

    protected static int mix(int from, int to, float amount) {
        // Rounded linear mix: amount 0 gives from, 1 gives to; e.g. 100 to 200 at 0.25 gives 125.
        return Math.round(from + (to - from) * amount);
    }

    /**
     * Per-channel mix of two ARGB colours, keeping the first one's alpha.
     */
    protected static int mixColor(int from, int to, float amount) {
        return (from & 0xFF000000)
                | (mix((from >> 16) & 0xFF, (to >> 16) & 0xFF, amount) << 16)
                | (mix((from >> 8) & 0xFF, (to >> 8) & 0xFF, amount) << 8)
                | mix(from & 0xFF, to & 0xFF, amount);
    }

    protected static int clamp(int value) {
        // Keeps channel sums within 0..255 so shifted channels cannot spill into their neighbours.
        return value < 0 ? 0 : Math.min(value, 255);
    }

    protected static int luma(int color) {
        // Weights sum to 1000, so white gives 255 and pure red gives 76.
        return (((color >> 16) & 0xFF) * 299 + ((color >> 8) & 0xFF) * 587 + (color & 0xFF) * 114) / 1000;
    }
}
