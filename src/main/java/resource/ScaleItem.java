package resource;

/**
 * An aspect ratio (width over height, -1 for the original or full entry) with its icon. The ratio
 * is set as setRatio and read as getScale; the icon size is set as setIconWidth and
 * setIconHeight and read as getWidth and getHeight.
 */
public class ScaleItem extends BaseRes {
    private float ratio;
    private int iconRes;
    private int iconWidth;
    private int iconHeight;

    public float getScale() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public int getBackgroundRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getWidth() {
        return iconWidth;
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }

    public int getHeight() {
        return iconHeight;
    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }
}
