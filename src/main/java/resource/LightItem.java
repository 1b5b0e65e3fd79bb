/*
 * Stores a light overlay's active icon and its intensity as passed in; the setter applies no
 * clamping to 0 to 1.
 */
package resource;

/**
 * A light overlay and its intensity, 0 to 1.
 */
public class LightItem extends BaseRes {
    private String activeIcon;
    private float intensity;

    public void setActiveIcon(String activeIcon) {
        this.activeIcon = activeIcon;
    }

    public float getIntensity() {
        return intensity;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
