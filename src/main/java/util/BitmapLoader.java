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
        // The asset path is the url without the prefix, so .../sticker/sticker1/1.png opens
        // sticker/sticker1/1.png.
        try (InputStream in = context.getAssets().open(url.substring(ASSET_PREFIX.length()))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Decodes a photo so that its longer side is at most maxSide; null if it cannot be read.
     */
    public static Bitmap load(Context context, Uri uri, int maxSide) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        bounds.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (IOException | RuntimeException e) {
            return null;
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles while the next halving still leaves the longer side at least maxSide: with 4000
        // pixels and maxSide 1080 it stops at 2 (2000 pixels), because 4000 / 4 = 1000 is too
        // small.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        // Reopened because the bounds pass used up the first stream.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            // scaleDown then trims the sampled result so the longer side is exactly maxSide.
            return bitmap != null ? BitmapUtils.scaleDown(bitmap, maxSide) : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
