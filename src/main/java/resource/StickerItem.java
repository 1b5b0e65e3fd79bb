package resource;

import util.BitmapLoader;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A sticker; its icon URL (file:///android_asset/...) is also the sticker image.
 */
public class StickerItem extends BaseRes {
    /**
     * Decodes the asset again on every call; the result is null when it cannot be read.
     */
    public Bitmap getBitmap(Context context) {
        return BitmapLoader.load(context, getIconUrl());
    }

    /**
     * Every sticker ships in the app's assets.
     */
    public boolean isInstalled(Context context) {
        return true;
    }
}
