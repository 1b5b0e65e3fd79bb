package resource;

/**
 * A border swatch. Square reads its colour, freestyle its style.
 */
public class BorderItem extends BaseRes {
    private int color;
    private int style;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getStyle() {
        return style;
    }
}
