package font;

import android.content.Context;

/**
 * Set-up of the text tool that each editor runs at start: the typefaces are read from assets
 * then, not at the first tap on the text button.
 */
public class TextFontLoader {
    public static void init(Context context) {
        // The application context, since the first caller's context is the one the fonts are read
        // through.
        FontManager.getFonts(context.getApplicationContext());
    }
}
