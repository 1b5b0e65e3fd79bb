package media;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.res.PACollageSource;

/**
 * Test photos: solid-colour PNGs in folders (one album each), served through the media stand-in.
 */
public class TestPhotos {

    public static void serve(File folder) {
        // The folder is set before the provider is created, so the new provider reads the right
        // directory.
        MediaStoreProvider.setFolder(folder);
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(info);
    }

    /**
     * Writes a photo whose date orders it: a higher {@code second} is newer.
     */
    public static File write(File folder, String name, int color, int second) throws IOException {
        // The mark colour equals the body colour, so the 8x8 photo is one solid colour.
        File file = write(folder, name, color, color, 8, 8);
        // The timestamp is a fixed base in milliseconds plus whole seconds: second 2 gives
        // 1_700_000_002_000, one second newer than second 1.
        file.setLastModified(1_700_000_000_000L + second * 1000L);
        return file;
    }

    /**
     * Writes a width x height photo of one colour whose top-left quarter is the mark colour.
     */
    public static File write(File folder, String name, int color, int mark, int width, int height) throws IOException {
        // mkdirs creates the album folder and any missing parents; an existing folder is left as
        // it is.
        folder.mkdirs();
        File file = new File(folder, name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        Paint paint = new Paint();
        paint.setColor(mark);
        // The mark covers the top-left quarter: on a 40x40 photo that is x and y from 0 to 20.
        new Canvas(bitmap).drawRect(0, 0, width / 2f, height / 2f, paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the colours read back are exactly those written.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Serves marked 40 px square photos of the given colours and returns them as collage sources.
     */
    public static ArrayList<PACollageSource> serveMarked(File folder, int mark, int... colors) throws IOException {
        ArrayList<PACollageSource> sources = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            write(folder, "p" + i, colors[i], mark, 40, 40);
            PACollageSource source = new PACollageSource();
            // URI ids start at 1 for the first colour and rise by one per photo.
            source.setContentUri(Uri.parse("content://media/external/images/media/" + (i + 1)));
            sources.add(source);
        }
        // Serving comes after the loop, once every file exists.
        serve(folder);
        return sources;
    }

    public static int colorOf(Uri uri) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            // Reads pixel (0,0), which for a marked photo is the mark colour, not the body colour.
            return BitmapFactory.decodeStream(in).getPixel(0, 0);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Albums load on a worker thread; waits until the picker hides its spinner.
     */
    public static void awaitLoaded(Activity activity) throws InterruptedException {
        View loading = activity.findViewById(R.id.view_loading);
        // Polls for up to 3000 rounds of 10 ms, about 30 seconds. Each round idles the main looper
        // so results posted back from the worker thread get applied.
        for (int i = 0; i < 3000 && loading.getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            idle();
        }
        // A final idle flushes work posted after the last poll. The assertion fails if the spinner
        // is still showing.
        idle();
        assertEquals(View.GONE, loading.getVisibility());
    }

    public static View itemAt(RecyclerView list, int position) {
        // scrollToPosition only requests a scroll; the measure and layout at the list's current
        // size then bind that position so its view holder can be found.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
