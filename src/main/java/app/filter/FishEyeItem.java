/*
 * Remaps each pixel inside the circle to a source pixel nearer the centre. It reads from a copy of
 * the input so that pixels already written are not sampled again.
 */
package app.filter;

/**
 * Fish eye: a bulge about the centre within the inscribed circle; the strength sets how far
 * the middle is magnified.
 */
public class FishEyeItem extends EffectItem {
    @Override
    public void process(int[] pixels, int width, int height) {
        int[] source = pixels.clone();
        float cx = width / 2.0F;
        float cy = height / 2.0F;
        float radius = Math.min(width, height) / 2.0F;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float dx = x + 0.5F - cx;
                float dy = y + 0.5F - cy;
                float dist = (float) Math.sqrt(dx * dx + dy * dy);
                if (dist >= radius) {
                    continue;
                }
                float percent = 1.0F - (radius - dist) / radius * strength;
                // Squaring makes the pull fall off smoothly: at strength 1 with radius 100, a
                // pixel 50 from the centre reads from 12.5, and a pixel at the edge reads itself.
                percent *= percent;
                int sx = Math.min(width - 1, Math.max(0, (int) (cx + dx * percent)));
                int sy = Math.min(height - 1, Math.max(0, (int) (cy + dy * percent)));
                pixels[y * width + x] = source[sy * width + sx];
            }
        }
    }
}
