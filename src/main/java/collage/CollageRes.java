package collage;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A collage template: its slots, its size in pixels and the widths of the borders between and
 * around the slots.
 */
public class CollageRes {
    private final List<CollageInfo> collageInfos = new ArrayList<>();
    private int width;
    private int height;
    private int innerWidth;
    private int outerWidth;
    private Bitmap iconBitmap;

    public void addSlot(float left, float top, float right, float bottom) {
        // Coordinates are shares of the template, from 0 to 1.
        collageInfos.add(new CollageInfo(this, new RectF(left, top, right, bottom)));
    }

    public List<CollageInfo> getCollageInfos() {
        // The live list, not a copy.
        return collageInfos;
    }

    /** Every slot is a rectangle, so a change between two templates can move each slot smoothly. */
    public boolean isAnimatable() {
        return true;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // Fields are set first, so the relayout reads the new values.
        relayoutDrawers();
    }

    public int getInnerWidth() {
        return innerWidth;
    }

    public void setInnerWidth(int innerWidth) {
        this.innerWidth = innerWidth;
        relayoutDrawers();
    }

    public int getOuterWidth() {
        return outerWidth;
    }

    public void setOuterWidth(int outerWidth) {
        this.outerWidth = outerWidth;
        relayoutDrawers();
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public void setIconBitmap(Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
    }

    // The bound drawers take their slots' new rects on the next layout pass.
    private void relayoutDrawers() {
        for (CollageInfo info : collageInfos) {
            if (info.getImageDrawer() != null) {
                // Slots with no bound drawer are skipped.
                info.getImageDrawer().requestLayout();
            }
        }
    }
}
