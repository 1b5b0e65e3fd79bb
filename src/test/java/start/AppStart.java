/*
 * Starts the app as the launcher would, for inspection rather than assertion. MediaStoreProvider
 * serves a folder under the media authority, READ_MEDIA_IMAGES is granted, and the package's
 * launch intent is set up. The decor view is then drawn to target/start.png and its visible texts
 * are printed. Nothing is asserted, so the test fails only if a step throws.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import media.MediaStoreProvider;

/**
 * The start, as the host runs the app: the media stand-in serves the photos of the folder given
 * as -Dphotos (none: an empty gallery), the manifest's launcher activity starts, and the window is
 * written to target/start.png and its texts printed. Run with
 * {@code mvn -B test -Dtest=AppStart -Dphotos=<folder>}; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        String photos = System.getProperty("photos");
        // Without -Dphotos the gallery is target/start-gallery, created if it is missing.
        File folder = photos != null ? new File(photos) : new File("target/start-gallery");
        folder.mkdirs();
        MediaStoreProvider.setFolder(folder);
        ProviderInfo info = new ProviderInfo();
        // media is MediaStore's authority, so the app's MediaStore queries reach this provider.
        info.authority = "media";
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this relies on setup and the idle having
        // laid out the window.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Started " + activity.getClass().getName() + "; window written to " + out.getAbsolutePath());
        printTexts(root);
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE ends the walk for its whole subtree,
     * and only TextViews with non-empty text are printed, one per line.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
