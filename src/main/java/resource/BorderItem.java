package resource;

/**
 * A border swatch: its colour.
 */
public class BorderItem extends BaseRes {
    private int color;

    /**
     * Stored as an int colour value.
     */
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
