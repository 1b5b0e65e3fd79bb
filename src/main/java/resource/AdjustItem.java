package resource;

/**
 * An entry of the adjust tool list.
 */
public class AdjustItem extends BaseRes {
    private Type type;
    private boolean badge;

    public void setType(Type type) {
        this.type = type;
    }

    public boolean hasBadge() {
        return badge;
    }

    public enum Type {
        BRIGHTNESS, CONTRAST, SATURATION, EXPOSURE, WHITE_BALANCE, HIGHLIGHT, SHADOW, SHARPEN
    }
}
