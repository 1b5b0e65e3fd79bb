package collage;

import android.graphics.Rect;
import android.graphics.RectF;

import imagedrawer.CollageImageDrawer;

/**
 * One slot of a template: a rectangle on the unit square, and the drawer that shows its photo.
 */
public class CollageInfo {
    private final CollageRes collageRes;
    private final RectF unitRect;
    private CollageImageDrawer imageDrawer;

    /**
     * Built by CollageRes.addSlot. The back-reference lets getRect follow later size and border
     * changes.
     */
    CollageInfo(CollageRes collageRes, RectF unitRect) {
        this.collageRes = collageRes;
        this.unitRect = unitRect;
    }

    /**
     * The slot in pixels of the template's size: edges on the template's border keep the outer
     * width, and two neighbours share the inner width between them.
     */
    public Rect getRect() {
        int w = collageRes.getWidth();
        int h = collageRes.getHeight();
        return new Rect(edge(unitRect.left, w, true), edge(unitRect.top, h, true),
                edge(unitRect.right, w, false), edge(unitRect.bottom, h, false));
    }

    /**
     * Unit 0 and 1 are template borders and take the outer width. Inner edges move half the inner
     * width into the slot.
     */
    private int edge(float unit, int size, boolean start) {
        if (unit <= 0f) {
            return collageRes.getOuterWidth();
        }
        if (unit >= 1f) {
            return size - collageRes.getOuterWidth();
        }
        float half = collageRes.getInnerWidth() / 2f;
        // For example, size 1000, inner 10, unit 0.5: a start edge gives 505 and an end edge 495,
        // so neighbours sit 10 px apart.
        return Math.round(unit * size + (start ? half : -half));
    }

    public RectF getUnitRect() {
        return unitRect;
    }

    public CollageImageDrawer getImageDrawer() {
        return imageDrawer;
    }

    public void setImageDrawer(CollageImageDrawer imageDrawer) {
        this.imageDrawer = imageDrawer;
    }

    /** Forgets the drawer of an earlier collage, before new drawers are bound. */
    public void reset() {
        imageDrawer = null;
    }
}
