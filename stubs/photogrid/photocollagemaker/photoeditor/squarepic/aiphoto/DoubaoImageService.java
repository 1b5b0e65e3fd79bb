package photogrid.photocollagemaker.photoeditor.squarepic.aiphoto;

import util.ThreadUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Stand-in for the remote AI image service, which can't be had here. A request carries the
 * effect's prompt text and one or two photos. Within the app's daily cap (DoubaoRequestLimit),
 * one answered with a picture is counted; each is answered once, from a worker thread as a network
 * reply would be. The picture it answers with is the photo, or the two photos side by side, in
 * negative colours. It works in-process, so it never reports a network or download error.
 */
public class DoubaoImageService {

    public interface Callback {
        void onSuccess(Bitmap bitmap);

        void onFailure(String message);

        void onImageFailed(String message);

        void onDownloadFailed();

        void onNetworkError();

        void onMaxRequestExceeded();
    }

    private static final ColorMatrix NEGATIVE = new ColorMatrix(new float[]{
            -1, 0, 0, 0, 255,
            0, -1, 0, 0, 255,
            0, 0, -1, 0, 255,
            0, 0, 0, 1, 0});

    public void processImage(Context context, int promptResId, Bitmap bitmap, Uri uri, Callback callback) {
        request(context, promptResId, new Bitmap[]{bitmap}, callback);
    }

    public void processTwoImages(Context context, int promptResId, Bitmap first, Uri firstUri,
                                 Bitmap second, Uri secondUri, Callback callback) {
        request(context, promptResId, new Bitmap[]{first, second}, callback);
    }

    private void request(Context context, int promptResId, Bitmap[] photos, Callback callback) {
        ThreadUtil.execute(() -> {
            if (DoubaoRequestLimit.isDailyLimitReached(context)) {
                callback.onMaxRequestExceeded();
                return;
            }
            CharSequence prompt = context.getResources().getText(promptResId, null);
            if (TextUtils.isEmpty(prompt)) {
                callback.onFailure("No prompt for this effect");
                return;
            }
            for (Bitmap photo : photos) {
                if (photo == null || photo.isRecycled()) {
                    callback.onImageFailed("The photo can't be read");
                    return;
                }
            }
            DoubaoRequestLimit.incrementRequestCount(context);
            callback.onSuccess(render(photos));
        });
    }

    /** Each photo is scaled to the first one's height and drawn in negative colours. */
    private static Bitmap render(Bitmap[] photos) {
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
