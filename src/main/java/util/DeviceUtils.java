package util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceUtils {

    /**
     * The manifest's versionName, or null when the package can't be read.
     */
    public static String getAppVersion(Context context) {
        try {
            // versionName itself can be null when the manifest sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Low-end devices load and save photos at 720 instead of 1080 pixels.
     */
    public static boolean isLowEndDevice(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null service counts as not low-end.
        return am != null && am.isLowRamDevice();
    }
}
