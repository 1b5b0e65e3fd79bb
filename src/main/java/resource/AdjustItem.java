package resource;

/**
 * An entry of the adjust tool list.
 */
public class AdjustItem extends BaseRes {
    private Type type;
    private boolean badge;
    private int value;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /** -100..100 (SHARPEN 0..100); 0 leaves the photo as it is. */
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean hasBadge() {
        return badge;
    }

    /**
     * Each type keeps its own value; SHARPEN alone has no negative side.
     */
    public enum Type {
        BRIGHTNESS, CONTRAST, SATURATION, EXPOSURE, WHITE_BALANCE, HIGHLIGHT, SHADOW, SHARPEN
    }
}
