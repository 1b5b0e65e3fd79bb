/*
 * Adds a ratio value and an icon, given by resource id, width and height, to BaseRes; each setter
 * stores its value as given.
 */
package resource;

/**
 * An aspect ratio (width over height, -1 for the original or full entry) with its icon.
 */
public class ScaleItem extends BaseRes {
    /**
     * Width divided by height, so a square is 1.0 and 4:3 is about 1.333.
     */
    private float scale;
    /**
     * Android resource id of the icon, paired with iconWidth and iconHeight.
     */
    private int iconRes;
    private int iconWidth;
    private int iconHeight;

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }
}
