package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ImageSaver {

    /**
     * The result of a save. Callbacks run on the thread that saves.
     */
    public interface Callback {
        void onSaved(String path, Uri uri);

        void onError(Exception e);

        /**
         * Optional; a save that reports no progress leaves this empty.
         */
        default void onProgress(int progress) {
        }
    }

    /**
     * Writes a JPEG copy into the app's cache, where the FileProvider paths reach it, and returns
     * its path, or null when it can't be written.
     */
    public static String save(Context context, String name, Bitmap bitmap) {
        // A file with the same name is overwritten, so each name holds only the latest copy.
        File file = new File(context.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
