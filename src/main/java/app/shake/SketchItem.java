/*
 * Turns the pixel array into a sketch in place. A first pass copies each pixel's brightness, so
 * the edge pass reads unchanged neighbours while it overwrites pixels.
 */
package app.shake;

import android.content.Context;

import app.filter.EffectItem;

/**
 * Pencil sketch: edges found with a Sobel filter on the brightness, drawn dark on white. The
 * grey sketch draws them grey; the colour sketch draws them in the photo's own colours.
 */
public class SketchItem extends EffectItem {
    private final boolean gray;

    public SketchItem(boolean gray, Context context) {
        this.gray = gray;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        int[] luma = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            luma[i] = luma(pixels[i]);
        }
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Neighbours past the border are clamped to the border pixel, so at x = 0 the left
                // column repeats the centre one.
                int xl = Math.max(x - 1, 0), xr = Math.min(x + 1, width - 1);
                int yt = Math.max(y - 1, 0), yb = Math.min(y + 1, height - 1);
                int gx = luma[yt * width + xr] + 2 * luma[y * width + xr] + luma[yb * width + xr]
                        - luma[yt * width + xl] - 2 * luma[y * width + xl] - luma[yb * width + xl];
                int gy = luma[yb * width + xl] + 2 * luma[yb * width + x] + luma[yb * width + xr]
                        - luma[yt * width + xl] - 2 * luma[yt * width + x] - luma[yt * width + xr];
                // The gradient length is capped at 255 and scaled to 0..1: gx = 200 and gy = 150
                // give 250, so edge is about 0.98.
                float edge = Math.min(255, (int) Math.sqrt(gx * gx + gy * gy)) / 255.0F;
                int i = y * width + x;
                int c = pixels[i];
                int r, g, b;
                if (gray) {
                    // An edge of 1 gives black and 0 gives white.
                    r = g = b = Math.round(255 * (1 - edge));
                } else {
                    // Each channel moves from white toward the photo's value as the edge grows:
                    // red 100 with edge 0.5 gives 255 - round(77.5) = 177.
                    r = 255 - Math.round((255 - ((c >> 16) & 0xFF)) * edge);
                    g = 255 - Math.round((255 - ((c >> 8) & 0xFF)) * edge);
                    b = 255 - Math.round((255 - (c & 0xFF)) * edge);
                }
                pixels[i] = mixColor(c, 0xFF000000 | (r << 16) | (g << 8) | b, strength);
            }
        }
    }
}
