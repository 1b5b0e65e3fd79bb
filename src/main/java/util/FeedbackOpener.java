/*
 * Builds a mail body of labelled lines (app name, app version, Android release) followed by a
 * suggestion prompt, and puts it with a subject into an ACTION_SENDTO intent on a bare mailto:
 * URI, so only apps that handle mailto: can answer. A device with none of them gets a toast
 * instead.
 */
package util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;

/**
 * Opens a feedback mail, its subject and body filled with the app and system versions.
 */
public class FeedbackOpener {

    public static void open(Context context) {
        String appName = context.getString(R.string.app_name);
        // May be null, which string concatenation writes as the text null.
        String version = DeviceUtils.getAppVersion(context);
        String body = context.getString(R.string.setting_feedback_app_name) + ": " + appName + "\n"
                + context.getString(R.string.setting_feedback_app_version) + ": " + version + "\n"
                + context.getString(R.string.setting_feedback_system_version) + ": " + Build.VERSION.RELEASE + "\n\n"
                + context.getString(R.string.setting_feedback_your_suggest) + "\n";
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.setting_feedback_suggest_for) + " " + appName);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // Needed so a context that is not an activity can start the mail app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.setting_feedback_no_email_found, Toast.LENGTH_SHORT).show();
        }
    }
}
