package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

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
}
