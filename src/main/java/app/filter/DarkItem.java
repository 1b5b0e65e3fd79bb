package app.filter;

/**
 * Darken blend: each channel keeps the darker of photo and texture.
 */
public class DarkItem extends EffectItem {
    @Override
    protected int blend(int base, int top) {
        // Base 200, top 90 gives 90; a white texture changes nothing.
        return Math.min(base, top);
    }
}
