package app.rate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;

/**
 * Opens this package's page in the app store, with a toast when no store can take it.
 */
public class StoreOpener {

    public static void open(Context context) {
        // The market scheme is taken only by store apps. With none installed, startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // Needed when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.setting_no_app_store_tip, Toast.LENGTH_SHORT).show();
        }
    }
}
