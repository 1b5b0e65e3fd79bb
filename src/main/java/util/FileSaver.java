package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileSaver {

    public enum Directory {
        DCIM
    }

    /** The folder that saved images go to; the settings screen shows it. */
    public static String savePath = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").getAbsolutePath();

    /**
     * Writes the bitmap into the save folder under a time-stamped name, on the calling thread, and
     * reports to the callback on that thread.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, Directory directory,
                                  Bitmap.CompressFormat format, ImageSaver.Callback callback) {
        // The folder comes from savePath at call time, so changing savePath redirects later saves.
        File dir = new File(savePath);
        // PNG gives .png; every other format gives .jpg.
        String ext = format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ext);
        try {
            // mkdirs also creates missing parents; if it fails, the save reports an error before
            // trying to open the file.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Can't create " + dir);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(format, 100, out)) {
                    throw new IOException("Can't encode " + file);
                }
            }
        } catch (Exception e) {
            // Any failure ends with onError alone; onProgress and onSaved then never run.
            callback.onError(e);
            return;
        }
        // Progress is reported once, as 100, just before onSaved.
        callback.onProgress(100);
        callback.onSaved(file.getAbsolutePath(), Uri.fromFile(file));
    }
}
