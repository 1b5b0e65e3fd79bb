/*
 * Mutable holder for one layer. It keeps source and result bitmaps, a clip path, a blend mode int,
 * a selection flag, an order index and the ImageTransformer that places the layer. Fields stay
 * null, 0 or false until set, and setters store values as given without checks.
 */
package app.transform;

import android.graphics.Bitmap;
import android.graphics.Path;

public class EffectLayer {
    private int blendMode;
    private Path clipPath;
    private boolean selected;
    private Bitmap sourceBitmap;
    private Bitmap resultBitmap;
    /**
     * Held by reference, so changes made to the ImageTransformer elsewhere show through
     * getTransform.
     */
    private ImageTransformer transform;
    /**
     * Plain int with no range enforced here; any ordering among layers depends on callers.
     */
    private int orderIndex;

    public int getBlendMode() {
        return this.blendMode;
    }

    public Path getClipPath() {
        return this.clipPath;
    }

    public int getOrderIndex() {
        return this.orderIndex;
    }

    public ImageTransformer getTransform() {
        return this.transform;
    }

    public Bitmap getResultBitmap() {
        return this.resultBitmap;
    }

    public Bitmap getSourceBitmap() {
        return this.sourceBitmap;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setBlendMode(int blendMode) {
        this.blendMode = blendMode;
    }

    public void setClipPath(Path path) {
        this.clipPath = path;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public void setTransform(ImageTransformer imageTransformer) {
        this.transform = imageTransformer;
    }

    public void setResultBitmap(Bitmap bitmap) {
        this.resultBitmap = bitmap;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSourceBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
    }
}
