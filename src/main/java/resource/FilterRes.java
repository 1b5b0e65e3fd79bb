package resource;

import android.content.Context;

import app.filter.EffectItem;
import app.filter.LookupItem;
import util.BitmapLoader;

/**
 * A filter with its intensity, 0 to 100: a colour lookup table, or none for the original photo.
 */
public class FilterRes extends BaseRes {
    /**
     * Starts at full strength until set.
     */
    private int intensity = 100;
    private String lookup;

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public void setLookup(String lookup) {
        this.lookup = lookup;
    }

    /**
     * A new layer for this filter at its intensity; null for the original photo.
     */
    public EffectItem createEffectLayer(Context context) {
        // A filter with no lookup table is the original photo.
        if (lookup == null) {
            return null;
        }
        LookupItem item = new LookupItem();
        item.setBitmap(BitmapLoader.load(context, lookup));
        // Example: intensity 75 gives a strength of 0.75.
        item.setStrength(intensity / 100.0F);
        return item;
    }
}
