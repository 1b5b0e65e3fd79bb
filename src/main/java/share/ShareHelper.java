package share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import photogrid.photocollagemaker.photoeditor.squarepic.R;

/**
 * Hands an image or the app's description to other apps through ACTION_SEND.
 */
public class ShareHelper {
    private static final String INSTAGRAM = "com.instagram.android";
    private static final String FACEBOOK = "com.facebook.katana";
    private static final String TWITTER = "com.twitter.android";

    public static void shareToInstagram(Activity activity, Uri uri) {
        shareImage(activity, uri, INSTAGRAM);
    }

    public static void shareToFacebook(Activity activity, Uri uri) {
        shareImage(activity, uri, FACEBOOK);
    }

    public static void shareToTwitter(Activity activity, Uri uri) {
        shareImage(activity, uri, TWITTER);
    }

    public static void shareToMore(Activity activity, Uri uri) {
        shareImage(activity, uri, null);
    }

    /**
     * Shares the app as text, with its store link.
     */
    public static void share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The text ends with the store link, built from this app's own package name.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_describe)
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.setting_share)));
    }

    /**
     * Sends the image to the given app, or through a chooser when the package is null or the app
     * is not installed. A null uri sends the intent without a stream.
     */
    private static void shareImage(Activity activity, Uri uri, String pkg) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        if (uri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read a content uri that it has no permission of its own for.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (pkg != null) {
            intent.setPackage(pkg);
            // Without this check, startActivity throws ActivityNotFoundException when the named
            // app is absent; resolving first lets it fall back to the chooser.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
                return;
            }
            // Cleared so that the chooser offers every app that takes images.
            intent.setPackage(null);
        }
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_more)));
    }
}
