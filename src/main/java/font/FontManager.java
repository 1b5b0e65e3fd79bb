package font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * The fonts of the text tool, read once from assets/fonts; the last one is for VIP users.
 */
public class FontManager {
    private static final String[] FONT_NAMES = {"Arvo-Bold", "CarroisGothicSC-Regular", "ComingSoon"};
    private static List<FontItem> fonts;

    /**
     * Synchronized, so concurrent first calls build the list once.
     */
    public static synchronized List<FontItem> getFonts(Context context) {
        // Only the first call's context is used to read the assets.
        if (fonts == null) {
            List<FontItem> list = new ArrayList<>();
            for (int i = 0; i < FONT_NAMES.length; i++) {
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + FONT_NAMES[i] + ".ttf");
                list.add(new FontItem(FONT_NAMES[i], typeface, i == FONT_NAMES.length - 1));
            }
            // Published only once complete, so callers never see a partial list.
            fonts = list;
        }
        return fonts;
    }
}
