package billing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the store's subscription page: opens the store's subscription list for this app in
 * whatever app handles the link.
 */
public class SubscriptionManager {

    public static void openCancelPage(Activity activity) {
        Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions?package=" + activity.getPackageName());
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
