/*
 * Wraps a bitmap in a new StickerDrawable, whose Transformation starts with an identity matrix
 * that StickerView then edits.
 */
package sticker;

import android.graphics.Bitmap;

/**
 * One sticker on the sticker layer.
 */
public class Sticker {
    private final StickerDrawable stickerDrawable;

    public Sticker(Bitmap bitmap) {
        this.stickerDrawable = new StickerDrawable(bitmap);
    }

    public StickerDrawable getStickerDrawable() {
        return stickerDrawable;
    }
}
