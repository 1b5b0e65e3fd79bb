package tracker;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's activity tracker. Its hooks record nothing.
 */
public class ActivityTracker {

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void onActivityStart(Activity activity) {
    }

    public void onActivityCreate(Activity activity) {
    }

    public void onActivityBack(Activity activity) {
    }
}
