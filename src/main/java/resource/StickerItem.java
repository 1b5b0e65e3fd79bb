package resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * A sticker; its icon URL (file:///android_asset/...) is also the sticker image.
 */
public class StickerItem extends BaseRes {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    public Bitmap getBitmap(Context context) {
        try (InputStream in = context.getAssets().open(getIconUrl().replace(ASSET_PREFIX, ""))) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Every sticker ships in the app's assets.
     */
    public boolean isInstalled(Context context) {
        return true;
    }
}
