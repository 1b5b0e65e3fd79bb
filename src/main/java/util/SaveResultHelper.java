package util;

import android.app.Activity;
import android.content.Intent;

public class SaveResultHelper {

    /**
     * Opens the result screen on the saved file, under the extra that the share screens read.
     */
    public static void openResult(Activity activity, String path, Class<?> resultActivity) {
        // The caller picks the screen; the path goes in unchanged and under a fixed extra name
        // that both sides must share.
        Intent intent = new Intent(activity, resultActivity);
        intent.putExtra("key_share_file_path", path);
        activity.startActivity(intent);
    }
}
