package ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's interstitial helper. Registering loads no ad.
 */
public class InterstitialHelper {

    private static final InterstitialHelper INSTANCE = new InterstitialHelper();

    public static InterstitialHelper getInstance() {
        return INSTANCE;
    }

    public void register(Context context) {
    }

    public void unregister(Context context) {
    }
}
