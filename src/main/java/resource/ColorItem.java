/*
 * Holds one colour int, which the colour strips compare and pass to listeners.
 */
package resource;

/**
 * A drawing colour.
 */
public class ColorItem extends BaseRes {
    private int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
