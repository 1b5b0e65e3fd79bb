package app.filter;

/**
 * Emboss: a grey relief from the brightness step along the diagonal, mixed over the photo by
 * the strength.
 */
public class EmbossItem extends EffectItem {
    @Override
    public void process(int[] pixels, int width, int height) {
        // Neighbours are read from this copy, so no pixel reads a value written earlier in the
        // pass.
        int[] source = pixels.clone();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int prev = source[Math.max(y - 1, 0) * width + Math.max(x - 1, 0)];
                int next = source[Math.min(y + 1, height - 1) * width + Math.min(x + 1, width - 1)];
                // Flat areas give 128; e.g. brightness rising from 100 to 160 gives 188.
                int v = clamp(128 + luma(next) - luma(prev));
                int i = y * width + x;
                pixels[i] = mixColor(source[i], 0xFF000000 | (v << 16) | (v << 8) | v, strength);
            }
        }
    }
}
