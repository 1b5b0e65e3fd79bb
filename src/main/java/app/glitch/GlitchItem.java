/*
 * Parses the asset text once into token arrays and replays them on every process call. Each step
 * reads from a fresh copy of the current pixels and writes into the pixel array, so the next step
 * sees its result, and any pixel a step does not write keeps its previous value. The static
 * helpers are kernels that take that source and destination, and offset turns a fraction into
 * pixels scaled by both the width and the strength.
 */
package app.glitch;

import java.util.ArrayList;
import java.util.List;

import app.filter.EffectItem;

/**
 * A glitch built from the text of a glitch/*.data asset: one step per line, "kind numbers...",
 * run in order. Offsets and amplitudes are fractions of the image width
 * and, like every amount, are scaled by the strength.
 * <ul>
 * <li>shift CHANNEL DX DY: moves one colour channel (r, g or b);</li>
 * <li>slice BANDS OFFSET: moves every second band of rows sideways, wrapping round;</li>
 * <li>wave AMPLITUDE WAVELENGTH: moves each row sideways on a sine, the wavelength a fraction of
 * the height;</li>
 * <li>scanlines PERIOD DARKNESS: darkens one row in every PERIOD;</li>
 * <li>noise AMOUNT: adds a fixed pattern of grain;</li>
 * <li>invert, gray: the negative or the grey photo;</li>
 * <li>bright AMOUNT: adds light;</li>
 * <li>the built-in glitches, driven by the strength alone: pixel (blocks), swirl (a twist about
 * the centre), zoomblur and motionblur (blurs towards the centre and sideways), smoothtoon
 * (flat colours with dark edges) and glitchcam (sliced rows with the red channel moved).</li>
 * </ul>
 */
public class GlitchItem extends EffectItem {
    private final List<String[]> steps = new ArrayList<>();

    public GlitchItem(String data) {
        for (String line : data.split("\n")) {
            String text = line.trim();
            if (!text.isEmpty()) {
                // Blank lines are dropped and runs of spaces or tabs separate tokens. Numbers are
                // only parsed when process runs, so a malformed number throws there rather than
                // here.
                steps.add(text.split("\\s+"));
            }
        }
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        for (String[] step : steps) {
            // Reading from this copy keeps a moved pixel from being moved again within the same
            // step.
            int[] src = pixels.clone();
            switch (step[0]) {
                case "shift":
                    shift(src, pixels, width, height, "rgb".indexOf(step[1]),
                            offset(step[2], width), offset(step[3], width));
                    break;
                case "slice":
                    slice(src, pixels, width, height, Integer.parseInt(step[1]), offset(step[2], width));
                    break;
                case "wave":
                    wave(src, pixels, width, height, Float.parseFloat(step[1]) * strength * width,
                            Float.parseFloat(step[2]) * height);
                    break;
                case "scanlines":
                    int period = Integer.parseInt(step[1]);
                    // keep is the share of brightness left on the darkened rows: darkness 0.5 at
                    // strength 1 halves them. The rows in between are not written.
                    float keep = 1 - Float.parseFloat(step[2]) * strength;
                    for (int y = 0; y < height; y += period) {
                        for (int x = 0; x < width; x++) {
                            pixels[y * width + x] = mixColor(src[y * width + x], 0xFF000000, 1 - keep);
                        }
                    }
                    break;
                case "noise":
                    int amount = Math.round(Float.parseFloat(step[1]) * strength * 255);
                    for (int i = 0; i < pixels.length; i++) {
                        // The grain depends only on the pixel index, so the same image size always
                        // gets the same pattern. The unsigned shift keeps the hash non-negative,
                        // and the remainder spreads n over -amount to amount, so amount 0 adds
                        // nothing.
                        int n = ((i * 1103515245 + 12345) >>> 16) % (2 * amount + 1) - amount;
                        pixels[i] = add(src[i], n);
                    }
                    break;
                case "invert":
                    for (int i = 0; i < pixels.length; i++) {
                        // XOR with 0x00FFFFFF flips every colour bit and keeps alpha; for example,
                        // a red channel of 200 becomes 55.
                        pixels[i] = mixColor(src[i], src[i] ^ 0x00FFFFFF, strength);
                    }
                    break;
                case "gray":
                    for (int i = 0; i < pixels.length; i++) {
                        int v = luma(src[i]);
                        pixels[i] = mixColor(src[i], 0xFF000000 | (v << 16) | (v << 8) | v, strength);
                    }
                    break;
                case "bright":
                    int light = Math.round(Float.parseFloat(step[1]) * strength * 255);
                    for (int i = 0; i < pixels.length; i++) {
                        pixels[i] = add(src[i], light);
                    }
                    break;
                case "pixel":
                    // The block is 5% of the width times the strength, and at least one pixel:
                    // width 1000 at strength 1 gives 50-pixel blocks.
                    pixelate(src, pixels, width, height, Math.max(1, offset("0.05", width)));
                    break;
                case "swirl":
                    swirl(src, pixels, width, height, strength * 2 * (float) Math.PI);
                    break;
                case "zoomblur":
                    zoomBlur(src, pixels, width, height, strength * 0.1F);
                    break;
                case "motionblur":
                    motionBlur(src, pixels, width, Math.max(1, offset("0.05", width)));
                    break;
                case "smoothtoon":
                    toon(src, pixels, width, height, strength);
                    break;
                case "glitchcam":
                    slice(src, pixels, width, height, 10, offset("0.1", width));
                    // The shift runs on the sliced result, through a fresh copy, so the red
                    // channel moves 3% of the width to the right across the rows that are already
                    // moved.
                    shift(pixels.clone(), pixels, width, height, 0, offset("0.03", width), 0);
                    break;
                default:
                    break;
            }
        }
    }

    private int offset(String fraction, int width) {
        // Rounds the fraction times strength times width: 0.1 at strength 0.5 on a 600-wide image
        // gives 30.
        return Math.round(Float.parseFloat(fraction) * strength * width);
    }

    private static void shift(int[] src, int[] dst, int width, int height, int channel, int dx, int dy) {
        // Channel 0 uses bits 16-23, channel 1 uses bits 8-15 and channel 2 uses bits 0-7; the
        // pixel's other bytes are kept from the same position.
        int bits = 16 - 8 * channel;
        int mask = 0xFF << bits;
        for (int y = 0; y < height; y++) {
            int sy = Math.min(height - 1, Math.max(0, y - dy));
            for (int x = 0; x < width; x++) {
                // Source coordinates are clamped, so edge pixels repeat where the channel moves in
                // from outside the image.
                int sx = Math.min(width - 1, Math.max(0, x - dx));
                int i = y * width + x;
                dst[i] = (src[i] & ~mask) | (src[sy * width + sx] & mask);
            }
        }
    }

    private static void slice(int[] src, int[] dst, int width, int height, int bands, int offset) {
        // The band height is rounded up: 100 rows in 10 bands gives bands of 10 rows, and rows
        // 10-19, 30-39 and so on are moved.
        int band = (height + bands - 1) / bands;
        for (int y = 0; y < height; y++) {
            if ((y / band) % 2 == 1) {
                moveRow(src, dst, width, y, offset);
            }
        }
    }

    private static void wave(int[] src, int[] dst, int width, int height, float amplitude, float wavelength) {
        for (int y = 0; y < height; y++) {
            // Each row gets its own offset from the sine of its row number, giving one full
            // sideways cycle every wavelength rows.
            moveRow(src, dst, width, y, Math.round(amplitude * (float) Math.sin(2 * Math.PI * y / wavelength)));
        }
    }

    private static void moveRow(int[] src, int[] dst, int width, int y, int offset) {
        for (int x = 0; x < width; x++) {
            // floorMod wraps pixels pushed off one side back onto the other, for negative offsets
            // too.
            dst[y * width + x] = src[y * width + Math.floorMod(x - offset, width)];
        }
    }

    private static void pixelate(int[] src, int[] dst, int width, int height, int block) {
        for (int y = 0; y < height; y++) {
            // Every pixel copies the centre of its block, clamped for partial blocks at the right
            // and bottom edges: with block 4, x 0 to 3 all read x 2.
            int sy = Math.min(height - 1, y / block * block + block / 2);
            for (int x = 0; x < width; x++) {
                dst[y * width + x] = src[sy * width + Math.min(width - 1, x / block * block + block / 2)];
            }
        }
    }

    private static void swirl(int[] src, int[] dst, int width, int height, float maxAngle) {
        float cx = width / 2.0F, cy = height / 2.0F, radius = Math.min(width, height) / 2.0F;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float dx = x - cx, dy = y - cy;
                float dist = (float) Math.sqrt(dx * dx + dy * dy);
                if (dist >= radius) {
                    continue;
                }
                // The twist is strongest at the centre and falls quadratically to zero at the
                // circle's edge, so there is no seam with the pixels outside, which are left
                // unwritten.
                float part = (radius - dist) / radius;
                double angle = maxAngle * part * part;
                int sx = (int) (cx + dx * Math.cos(angle) - dy * Math.sin(angle));
                int sy = (int) (cy + dx * Math.sin(angle) + dy * Math.cos(angle));
                dst[y * width + x] = src[Math.min(height - 1, Math.max(0, sy)) * width + Math.min(width - 1, Math.max(0, sx))];
            }
        }
    }

    private static void zoomBlur(int[] src, int[] dst, int width, int height, float reach) {
        float cx = width / 2.0F, cy = height / 2.0F;
        int samples = 8;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int r = 0, g = 0, b = 0;
                for (int k = 0; k < samples; k++) {
                    // Takes eight samples along the line towards the centre, with the scale
                    // running from 1 down to 1 - reach: at strength 1, from the pixel itself to
                    // 90% of its distance from the centre.
                    float scale = 1 - reach * k / (samples - 1);
                    int c = src[(int) (cy + (y - cy) * scale) * width + (int) (cx + (x - cx) * scale)];
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                }
                dst[y * width + x] = (src[y * width + x] & 0xFF000000) | (r / samples << 16) | (g / samples << 8) | b / samples;
            }
        }
    }

    private static void motionBlur(int[] src, int[] dst, int width, int length) {
        for (int i = 0; i < src.length; i++) {
            int rowStart = i / width * width;
            int r = 0, g = 0, b = 0;
            for (int k = 0; k < length; k++) {
                // Averages the pixel and the length - 1 pixels to its left in the same row,
                // wrapping round to the row's far end.
                int c = src[rowStart + Math.floorMod(i - rowStart - k, width)];
                r += (c >> 16) & 0xFF;
                g += (c >> 8) & 0xFF;
                b += c & 0xFF;
            }
            dst[i] = (src[i] & 0xFF000000) | (r / length << 16) | (g / length << 8) | b / length;
        }
    }

    private static void toon(int[] src, int[] dst, int width, int height, float strength) {
        int step = 51;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int c = src[i];
                // The edge value is the sum of the horizontal and vertical brightness differences
                // across the pixel; above 60 the pixel is drawn black with its own alpha.
                int edge = Math.abs(luma(src[y * width + Math.min(x + 1, width - 1)]) - luma(src[y * width + Math.max(x - 1, 0)]))
                        + Math.abs(luma(src[Math.min(y + 1, height - 1) * width + x]) - luma(src[Math.max(y - 1, 0) * width + x]));
                // Each channel is rounded to the nearest multiple of 51, giving six levels: 130
                // becomes 153 and 20 becomes 0.
                int flat = (c & 0xFF000000)
                        | ((((c >> 16) & 0xFF) + step / 2) / step * step << 16)
                        | ((((c >> 8) & 0xFF) + step / 2) / step * step << 8)
                        | ((c & 0xFF) + step / 2) / step * step;
                dst[i] = mixColor(c, edge > 60 ? (c & 0xFF000000) : flat, strength);
            }
        }
    }

    private static int add(int color, int amount) {
        // Adds the same amount to each colour channel, clamped to 0..255, and keeps alpha; a
        // negative amount darkens the pixel.
        return (color & 0xFF000000)
                | (clamp(((color >> 16) & 0xFF) + amount) << 16)
                | (clamp(((color >> 8) & 0xFF) + amount) << 8)
                | clamp((color & 0xFF) + amount);
    }
}
