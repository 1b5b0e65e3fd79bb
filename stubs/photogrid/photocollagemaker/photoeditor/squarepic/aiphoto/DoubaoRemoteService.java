package photogrid.photocollagemaker.photoeditor.squarepic.aiphoto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Stand-in for the remote AI image service's answer, which can't be had here; only
 * DoubaoImageService calls it. Whatever the prompt, the picture is the photo, or the photos side
 * by side, in negative colours. It works in-process, so it never fails with a network or download
 * error.
 */
class DoubaoRemoteService {

    private static final ColorMatrix NEGATIVE = new ColorMatrix(new float[]{
            -1, 0, 0, 0, 255,
            0, -1, 0, 0, 255,
            0, 0, -1, 0, 255,
            0, 0, 0, 1, 0});

    /** Each photo is scaled to the first one's height and drawn in negative colours. */
    static Bitmap answer(CharSequence prompt, Bitmap[] photos) {
        int height = photos[0].getHeight();
        int[] widths = new int[photos.length];
        int width = 0;
        for (int i = 0; i < photos.length; i++) {
            widths[i] = Math.max(1, photos[i].getWidth() * height / photos[i].getHeight());
            width += widths[i];
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(NEGATIVE));
        int left = 0;
        for (int i = 0; i < photos.length; i++) {
            canvas.drawBitmap(photos[i], null, new Rect(left, 0, left + widths[i], height), paint);
            left += widths[i];
        }
        return result;
    }
}
