package util;

import android.graphics.Bitmap;

public class BlurUtil {

    /**
     * Box-blurs src into dst (same size, mutable) with the given radius: one horizontal and one
     * vertical pass, each a running sum over 2 * radius + 1 pixels.
     */
    public static void blur(Bitmap src, Bitmap dst, int radius) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Horizontal pass: lines are rows of length w, neighbours 1 apart, rows w apart.
        pass(pixels, tmp, w, h, 1, w, radius);
        // Vertical pass over the first result: lines are columns of length h, neighbours w apart.
        pass(tmp, pixels, h, w, w, 1, radius);
        dst.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * Blurs lines of length len; step is the distance between neighbours in a line and lineStep
     * between the starts of lines.
     */
    private static void pass(int[] in, int[] out, int len, int lines, int step, int lineStep, int radius) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            long a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                // Indices past the ends clamp to the edge pixel, so edges keep their brightness
                // instead of fading.
                int c = in[base + clamp(i, len) * step];
                // >>> keeps alpha unsigned; the other channels are masked to 0..255.
                a += c >>> 24; r += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF;
            }
            // Window size: radius 3 averages 7 pixels.
            int n = 2 * radius + 1;
            for (int i = 0; i < len; i++) {
                out[base + i * step] = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
                // Slides the window one pixel, adding the pixel that enters and dropping the one
                // that leaves; with radius 2, window -2..2 becomes -1..3.
                int add = in[base + clamp(i + radius + 1, len) * step];
                int sub = in[base + clamp(i - radius, len) * step];
                a += (add >>> 24) - (sub >>> 24);
                r += ((add >> 16) & 0xFF) - ((sub >> 16) & 0xFF);
                g += ((add >> 8) & 0xFF) - ((sub >> 8) & 0xFF);
                b += (add & 0xFF) - (sub & 0xFF);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
