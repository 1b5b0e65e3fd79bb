package resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * A background: a plain colour, or a bitmap that is cropped to the size asked for.
 */
public class BackgroundRes extends BaseRes {
    private int color;
    private Bitmap bitmap;

    public boolean isColor() {
        return bitmap == null;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Scales the bitmap to cover width x height and crops the centre, as a centre-crop view would.
     */
    public Bitmap getBitmap(Context context, int width, int height) {
        if (bitmap == null) {
            return bitmap;
        }
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Example: a 1000x500 bitmap into 300x300 gives scale = max(0.3, 0.6) = 0.6, so the source
        // is 500x500.
        int srcWidth = Math.round(width / scale);
        int srcHeight = Math.round(height / scale);
        // Continuing the example: left = (1000 - 500) / 2 = 250 and top = 0, keeping the middle.
        int left = (bitmap.getWidth() - srcWidth) / 2;
        int top = (bitmap.getHeight() - srcHeight) / 2;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(bitmap, new Rect(left, top, left + srcWidth, top + srcHeight),
                new Rect(0, 0, width, height), null);
        return result;
    }
}
