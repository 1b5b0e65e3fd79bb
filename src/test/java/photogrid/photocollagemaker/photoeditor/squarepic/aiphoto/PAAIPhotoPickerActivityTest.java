/*
 * Writes two photos to a Camera album (red and older, blue and newer), serves them, and listens
 * for local broadcasts on the three pick actions. Each case launches the photo picker with one
 * action, or with none, waits for the album to load and taps the first photo. It then expects
 * exactly one broadcast under the matching action, carrying a URI for the blue photo, and the
 * picker to be finishing.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.aiphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import media.TestPhotos;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;

@RunWith(RobolectricTestRunner.class)
public class PAAIPhotoPickerActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Collects every broadcast the receiver gets; each case clears it first.
     */
    private final List<Intent> received = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting READ_MEDIA_IMAGES lets the picker read the photos without asking for
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        TestPhotos.write(new File(folder.getRoot(), "Camera"), "old", Color.RED, 1);
        // Seconds 1 and 2 make "new" the more recent photo.
        TestPhotos.write(new File(folder.getRoot(), "Camera"), "new", Color.BLUE, 2);
        TestPhotos.serve(folder.getRoot());
        IntentFilter filter = new IntentFilter("ai.pick.photo");
        filter.addAction("ai.pick.photo1");
        filter.addAction("ai.pick.photo2");
        // The receiver is registered with LocalBroadcastManager, so only broadcasts sent
        // in-process through the same manager reach it.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, filter);
    }

    @Test
    public void tapBroadcastsPhotoUriUnderLaunchActionThenFinishes() throws Exception {
        // A launch without an action falls back to the default slot.
        String[][] cases = {{"ai.pick.photo", "ai.pick.photo"}, {"ai.pick.photo1", "ai.pick.photo1"},
                {"ai.pick.photo2", "ai.pick.photo2"}, {null, "ai.pick.photo"}};
        for (String[] c : cases) {
            received.clear();
            // In the last case setAction(null) launches the picker without an action.
            Intent launch = new Intent(RuntimeEnvironment.getApplication(), PAAIPhotoPickerActivity.class).setAction(c[0]);
            PAAIPhotoPickerActivity picker = Robolectric.buildActivity(PAAIPhotoPickerActivity.class, launch).setup().get();
            // Waits for the worker-thread load to finish before the list is used.
            TestPhotos.awaitLoaded(picker);

            TestPhotos.itemAt(picker.findViewById(R.id.photo_list), 0).performClick();
            // LocalBroadcastManager delivers asynchronous broadcasts through the main looper, so
            // idling runs the receiver.
            TestPhotos.idle();

            assertEquals(1, received.size());
            assertEquals(c[1], received.get(0).getAction());
            Uri uri = received.get(0).getParcelableExtra("key_photo_uri");
            // The first item is the blue photo, written later, so the list shows the newest photo
            // first.
            assertEquals(Color.BLUE, TestPhotos.colorOf(uri));
            // After sending the result, the picker finishes itself.
            assertTrue(picker.isFinishing());
        }
    }
}
