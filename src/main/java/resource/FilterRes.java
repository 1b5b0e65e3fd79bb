package resource;

/**
 * A filter with its intensity, 0 to 100.
 */
public class FilterRes extends BaseRes {
    private int intensity = 100;

    public int getIntensity() {
        return intensity;
    }
}
