package sticker;

import android.graphics.Bitmap;
import android.view.animation.Transformation;

/**
 * A sticker's bitmap and the transform that maps it into the sticker layer's coordinates.
 */
public class StickerDrawable {
    private final Bitmap bitmap;
    private final Transformation transform = new Transformation();

    public StickerDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * This is the live object: changing its matrix moves the sticker on the next draw.
     */
    public Transformation getTransform() {
        return transform;
    }
}
