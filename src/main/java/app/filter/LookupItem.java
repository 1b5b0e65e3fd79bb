/*
 * Reads the whole table bitmap into an array once per call. For each pixel it scales the channels
 * into table coordinates, blends the eight surrounding entries for each output channel, and mixes
 * the result over the pixel by the strength, keeping its alpha. With no bitmap the pixels stay as
 * they are.
 */
package app.filter;

/**
 * Colour lookup table: the texture is a square of N x N tiles, each N*N pixels wide; tile
 * (blue) holds red along x and green along y. Colours between table entries are interpolated,
 * so the identity table gives every colour back unchanged.
 */
public class LookupItem extends EffectItem {
    @Override
    public void process(int[] pixels, int width, int height) {
        if (bitmap == null) {
            return;
        }
        int tableWidth = bitmap.getWidth();
        int[] table = new int[tableWidth * bitmap.getHeight()];
        bitmap.getPixels(table, 0, tableWidth, 0, 0, tableWidth, bitmap.getHeight());
        // The tile count is the rounded cube root of the table width: a 512-wide table gives 8
        // tiles across, each with 64 entries per axis.
        int cells = Math.round((float) Math.cbrt(tableWidth));
        int size = cells * cells;
        // Maps 0..255 onto 0..size-1: with size 64, red 128 becomes 31.6, read from entries 31 and
        // 32 at weight 0.6.
        float scale = (size - 1) / 255.0F;
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            float r = ((color >> 16) & 0xFF) * scale;
            float g = ((color >> 8) & 0xFF) * scale;
            float b = (color & 0xFF) * scale;
            int r0 = (int) r, g0 = (int) g, b0 = (int) b;
            // Clamped so that a channel of 255, which lands exactly on the last entry, does not
            // read one entry past it.
            int r1 = Math.min(r0 + 1, size - 1), g1 = Math.min(g0 + 1, size - 1), b1 = Math.min(b0 + 1, size - 1);
            float fr = r - r0, fg = g - g0, fb = b - b0;
            int out = 0;
            for (int shift = 16; shift >= 0; shift -= 8) {
                float c00 = lerp(entry(table, tableWidth, cells, size, r0, g0, b0, shift), entry(table, tableWidth, cells, size, r1, g0, b0, shift), fr);
                float c10 = lerp(entry(table, tableWidth, cells, size, r0, g1, b0, shift), entry(table, tableWidth, cells, size, r1, g1, b0, shift), fr);
                float c01 = lerp(entry(table, tableWidth, cells, size, r0, g0, b1, shift), entry(table, tableWidth, cells, size, r1, g0, b1, shift), fr);
                float c11 = lerp(entry(table, tableWidth, cells, size, r0, g1, b1, shift), entry(table, tableWidth, cells, size, r1, g1, b1, shift), fr);
                float value = lerp(lerp(c00, c10, fg), lerp(c01, c11, fg), fb);
                out |= clamp(Math.round(value)) << shift;
            }
            pixels[i] = mixColor(color, (color & 0xFF000000) | out, strength);
        }
    }

    private static int entry(int[] table, int tableWidth, int cells, int size, int r, int g, int b, int shift) {
        // Blue picks the tile, row by row with cells tiles in each row; red and green index within
        // that tile.
        int x = (b % cells) * size + r;
        int y = (b / cells) * size + g;
        return (table[y * tableWidth + x] >> shift) & 0xFF;
    }

    private static float lerp(float from, float to, float amount) {
        return from + (to - from) * amount;
    }
}
