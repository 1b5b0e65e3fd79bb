package util;

import android.app.Activity;

/**
 * Stand-in for the exit promotion (an ad shown when an editor is left). It shows nothing and
 * finishes the activity, which is what the editors' back relies on.
 */
public class PromotionHelper {

    public static void show(Activity activity, Object promotion) {
        activity.finish();
    }
}
