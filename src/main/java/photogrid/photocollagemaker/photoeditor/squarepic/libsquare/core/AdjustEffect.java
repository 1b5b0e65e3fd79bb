/*
 * Rewrites an ARGB pixel array in place for one adjust tool. The value becomes an amount from -1
 * to 1. Sharpen compares each pixel with its four neighbours, read from an untouched copy. Every
 * other tool first passes each channel through adjust, then white balance and saturation make
 * their own change. Alpha always stays as it was.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libsquare.core;

import app.filter.EffectItem;

import resource.AdjustItem;

/**
 * One adjust tool at its value, -100 to 100 (sharpen 0 to 100); 0 leaves the photo as it is.
 * Highlight and shadow act most on the light and dark pixels.
 */
class AdjustEffect extends EffectItem {
    private final AdjustItem.Type type;
    private final float amount;

    AdjustEffect(AdjustItem.Type type, int value) {
        this.type = type;
        // A value of 50 becomes 0.5.
        this.amount = value / 100.0F;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        // Reading neighbours from a copy stops pixels already sharpened in this pass from feeding
        // into later ones.
        int[] source = type == AdjustItem.Type.SHARPEN ? pixels.clone() : null;
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            int r = (color >> 16) & 0xFF;
            int g = (color >> 8) & 0xFF;
            int b = color & 0xFF;
            // This brightness, from 0 to 1, is taken from the original channels, before any
            // change.
            float luma = (0.299F * r + 0.587F * g + 0.114F * b) / 255.0F;
            if (source != null) {
                int x = i % width;
                int y = i / width;
                // At the edges the index is held inside the image, so an edge pixel counts itself
                // as its missing neighbour.
                int left = source[y * width + Math.max(x - 1, 0)];
                int right = source[y * width + Math.min(x + 1, width - 1)];
                int up = source[Math.max(y - 1, 0) * width + x];
                int down = source[Math.min(y + 1, height - 1) * width + x];
                r = sharpen(r, left, right, up, down, 16);
                g = sharpen(g, left, right, up, down, 8);
                b = sharpen(b, left, right, up, down, 0);
            } else {
                r = adjust(r, luma);
                g = adjust(g, luma);
                b = adjust(b, luma);
                // adjust leaves these two tools unchanged, so their whole effect is here; at 100,
                // red gains 30 and blue loses 30.
                if (type == AdjustItem.Type.WHITE_BALANCE) {
                    r = clamp(Math.round(r + 30 * amount));
                    b = clamp(Math.round(b - 30 * amount));
                } else if (type == AdjustItem.Type.SATURATION) {
                    // At -100 every channel becomes the gray; at 100 its distance from the gray
                    // doubles.
                    float gray = luma * 255;
                    r = clamp(Math.round(gray + (r - gray) * (1 + amount)));
                    g = clamp(Math.round(gray + (g - gray) * (1 + amount)));
                    b = clamp(Math.round(gray + (b - gray) * (1 + amount)));
                }
            }
            pixels[i] = (color & 0xFF000000) | (r << 16) | (g << 8) | b;
        }
    }

    private int adjust(int c, float luma) {
        switch (type) {
            case BRIGHTNESS:
                // At 100 each channel gains 80.
                return clamp(Math.round(c + 80 * amount));
            case CONTRAST:
                // Spreads the channels about 128; at -100 every channel becomes 128.
                return clamp(Math.round((c - 128) * (1 + amount) + 128));
            case EXPOSURE:
                // At 100 the channels double; at -100 they halve.
                return clamp(Math.round(c * (float) Math.pow(2, amount)));
            case HIGHLIGHT:
                // Weighted by brightness squared, so a pixel at half brightness gets a quarter of
                // the shift.
                return clamp(Math.round(c + 80 * amount * luma * luma));
            case SHADOW:
                return clamp(Math.round(c + 80 * amount * (1 - luma) * (1 - luma)));
            default:
                return c;
        }
    }

    /**
     * Moves the channel away from the mean of its four neighbours.
     */
    private int sharpen(int c, int left, int right, int up, int down, int shift) {
        int sum = ((left >> shift) & 0xFF) + ((right >> shift) & 0xFF) + ((up >> shift) & 0xFF) + ((down >> shift) & 0xFF);
        // For example, c 100 with neighbours of 90 each gives a sum of 360; at amount 0.5 the
        // result is 100 + 0.5 * 40 = 120.
        return clamp(Math.round(c + amount * (4 * c - sum)));
    }
}
