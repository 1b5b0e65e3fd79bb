package util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Read access to the device's photos, in three states: granted, limited to the photos the user
 * chose (Android 14 and later), or denied. The activity forwards its permission results to
 * handleResult.
 */
public class PermissionHelper {

    /**
     * Marks this helper's request; handleResult ignores other codes.
     */
    private static final int REQUEST_CODE = 1001;

    public interface PermissionCallback {
        void onGranted();

        void onDenied();

        /**
         * Limited access still reaches the chosen photos, so a caller that does not tell the two
         * states apart goes on as if granted.
         */
        default void onLimited() {
            onGranted();
        }
    }

    private PermissionCallback callback;

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    private static String[] permissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // On Android 14 and later both are asked; if the user allows only chosen photos,
            // READ_MEDIA_IMAGES stays denied while the second is granted.
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reports the current state to the callback without asking.
     */
    public void checkPermission(Context context, PermissionCallback callback) {
        String[] permissions = permissions();
        // Full access is checked first; index 1 exists only on Android 14 and later.
        if (isGranted(context, permissions[0])) {
            callback.onGranted();
        } else if (permissions.length > 1 && isGranted(context, permissions[1])) {
            callback.onLimited();
        } else {
            callback.onDenied();
        }
    }

    /**
     * Reports at once when there is access, and otherwise asks; the answer comes through
     * handleResult.
     */
    public void requestPermissions(Activity activity) {
        String[] permissions = permissions();
        // Without a callback no one could be told, so the system dialog is shown even when access
        // exists.
        if (callback != null && (isGranted(activity, permissions[0]) || (permissions.length > 1 && isGranted(activity, permissions[1])))) {
            checkPermission(activity, callback);
            return;
        }
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    /**
     * Asks again even with limited access, so the user can choose more photos or allow all.
     */
    public void manageAccess(Activity activity) {
        // The dialog comes up again even with partial access, so the user can change the chosen
        // photos.
        ActivityCompat.requestPermissions(activity, permissions(), REQUEST_CODE);
    }

    public void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE && callback != null) {
            // The state is read fresh, not taken from grantResults, so the answer falls into the
            // same three cases as checkPermission.
            checkPermission(activity, callback);
        }
    }
}
