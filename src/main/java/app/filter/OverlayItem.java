package app.filter;

/**
 * Overlay blend: multiplies the photo's dark channels and screens its light ones.
 */
public class OverlayItem extends EffectItem {
    @Override
    protected int blend(int base, int top) {
        // Split at mid grey; base 64, top 128 gives 64.
        if (base < 128) {
            return Math.round(2 * base * top / 255.0F);
        }
        return 255 - Math.round(2 * (255 - base) * (255 - top) / 255.0F);
    }
}
