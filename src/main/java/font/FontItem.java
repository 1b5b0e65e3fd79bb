package font;

import android.content.Context;
import android.graphics.Typeface;

import resource.BaseRes;

/**
 * One entry of the font list: its typeface and whether it is kept for VIP users.
 */
public class FontItem extends BaseRes {
    private final Typeface typeface;

    public FontItem(String name, Typeface typeface, boolean locked) {
        this.typeface = typeface;
        setName(name);
        setLocked(locked);
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public boolean hasLockFlag() {
        return isLocked();
    }

    /**
     * BaseRes.isUnlocked reads true while the item still waits to be unlocked from the VIP tip.
     */
    public boolean isLocked(Context context) {
        return isUnlocked(context);
    }
}
