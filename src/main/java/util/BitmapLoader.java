package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps named by URL.
 */
public class BitmapLoader {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    /**
     * Reads a file:///android_asset/ URL from the assets; null if it cannot be read.
     */
    public static Bitmap load(Context context, String url) {
        try (InputStream in = context.getAssets().open(url.substring(ASSET_PREFIX.length()))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Decodes a photo from its content Uri with the longer side at most maxSide; null if it can't
     * be read. The sample size keeps large photos from being decoded whole first.
     */
    public static Bitmap load(Context context, Uri uri, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
        int longer = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (longer / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            return bitmap == null ? null : BitmapUtils.scaleDown(bitmap, maxSide);
        } catch (IOException e) {
            return null;
        }
    }
}
