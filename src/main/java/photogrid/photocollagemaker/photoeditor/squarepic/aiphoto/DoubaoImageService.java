package photogrid.photocollagemaker.photoeditor.squarepic.aiphoto;

import util.ThreadUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The app's client of the remote AI image service. A request carries the effect's prompt text and
 * one or two photos. Within the app's daily cap (DoubaoRequestLimit), one answered with a picture
 * is counted; each is answered once, from a worker thread. The picture comes from
 * DoubaoRemoteService.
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

    public void processImage(Context context, int promptResId, Bitmap bitmap, Uri uri, Callback callback) {
        request(context, promptResId, new Bitmap[]{bitmap}, callback);
    }

    public void processTwoImages(Context context, int promptResId, Bitmap first, Uri firstUri,
                                 Bitmap second, Uri secondUri, Callback callback) {
        request(context, promptResId, new Bitmap[]{first, second}, callback);
    }

    private void request(Context context, int promptResId, Bitmap[] photos, Callback callback) {
        // All checks and every callback run on the worker thread; callers must move UI work to the
        // main thread.
        ThreadUtil.execute(() -> {
            // The cap is checked first, so a request over it reads no prompt and no photo.
            if (DoubaoRequestLimit.isDailyLimitReached(context)) {
                callback.onMaxRequestExceeded();
                return;
            }
            // The null default means a missing or empty prompt both end in onFailure.
            CharSequence prompt = context.getResources().getText(promptResId, null);
            if (TextUtils.isEmpty(prompt)) {
                callback.onFailure("No prompt for this effect");
                return;
            }
            // Any null or recycled photo fails the whole request before it is counted.
            for (Bitmap photo : photos) {
                if (photo == null || photo.isRecycled()) {
                    callback.onImageFailed("The photo can't be read");
                    return;
                }
            }
            // Counted only after every check has passed.
            DoubaoRequestLimit.incrementRequestCount(context);
            callback.onSuccess(DoubaoRemoteService.answer(prompt, photos));
        });
    }
}
