package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtils {

    /**
     * Scales so that the longer side is at most maxSide; a smaller bitmap is returned as it is.
     */
    public static Bitmap scaleDown(Bitmap src, int maxSide) {
        int longer = Math.max(src.getWidth(), src.getHeight());
        if (longer <= maxSide) {
            return src;
        }
        // For example, 2000x1500 with maxSide 1080 gives a scale of 0.54 and a result of 1080x810.
        float scale = maxSide / (float) longer;
        // Each side is at least 1, so a very thin bitmap can't round down to zero.
        return Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
                Math.max(1, Math.round(src.getHeight() * scale)), true);
    }

    /**
     * The small copy that the filter and glitch panels draw their previews from: a fifth of the
     * screen width on the longer side.
     */
    public static Bitmap createPreview(Context context, Bitmap src) {
        // At least 1, so a narrow screen can't ask for a zero size; a 1080-pixel-wide screen gives
        // 216.
        return scaleDown(src, Math.max(1, DensityUtil.getScreenWidth(context) / 5));
    }

    public static Bitmap rotateLeft(Bitmap src) {
        return rotate(src, -90);
    }

    public static Bitmap rotateRight(Bitmap src) {
        return rotate(src, 90);
    }

    private static Bitmap rotate(Bitmap src, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Turning by 90 degrees either way swaps width and height.
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }
}
