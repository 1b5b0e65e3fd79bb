package font;

import android.graphics.Typeface;

import resource.BaseRes;

/**
 * One entry of the font list: its typeface and whether it is kept for VIP users.
 */
public class FontItem extends BaseRes {
    private final Typeface typeface;

    /**
     * locked marks the VIP-only font. FontManager sets it only for the last entry.
     */
    public FontItem(String name, Typeface typeface, boolean locked) {
        this.typeface = typeface;
        setName(name);
        setLocked(locked);
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
