package app.filter;

/**
 * Screen blend: lightens by the inverted product of photo and texture.
 */
public class ScreenItem extends EffectItem {
    @Override
    protected int blend(int base, int top) {
        // A black texture changes nothing; base 128, top 128 gives 192.
        return 255 - Math.round((255 - base) * (255 - top) / 255.0F);
    }
}
