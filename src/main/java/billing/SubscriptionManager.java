package billing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The app's own link to its subscription in the store: builds the store's subscription link for
 * this package and opens it in whatever app handles the link.
 */
public class SubscriptionManager {

    public static void openCancelPage(Activity activity) {
        Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions?package=" + activity.getPackageName());
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
