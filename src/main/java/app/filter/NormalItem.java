package app.filter;

/**
 * Normal blend: the texture drawn over the photo by its alpha and the strength.
 */
public class NormalItem extends EffectItem {
}
