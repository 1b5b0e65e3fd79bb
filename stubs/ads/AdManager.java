package ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the banner and back-ad manager of the ad SDK. No ad is ever loaded: a banner
 * container is hidden, so the callers' padding sees no ad, and the back ad shows nothing.
 */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void register(Activity activity) {
    }

    public void showBanner(ViewGroup container) {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    public void showBackAd(Activity activity) {
    }
}
