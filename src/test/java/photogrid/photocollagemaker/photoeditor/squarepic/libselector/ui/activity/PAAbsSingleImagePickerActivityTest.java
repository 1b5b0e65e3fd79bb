/*
 * Each test writes five generated photos into two albums, launches the AI picker with the
 * "ai.pick.photo" action and waits for loading. It then reads the title, album rows, photo grid or
 * access tip. Which state the picker shows depends on the permissions granted on the shadow
 * application. Full image access lists the photos, no access shows the denied tip with no grid
 * adapter, and user-selected access shows the limit tip, whose manage button asks for full access
 * again. A pick comes back as a local broadcast on the same action.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libselector.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowActivity;

import photogrid.photocollagemaker.photoeditor.squarepic.aiphoto.PAAIPhotoPickerActivity;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;

/**
 * Album choice and access states, through the AI picker, the single picker the build has.
 */
@RunWith(RobolectricTestRunner.class)
public class PAAbsSingleImagePickerActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Screenshots gets two green photos and Camera three red ones. The last argument rises
        // from 1 to 5, so Camera holds the newest photo.
        File screenshots = new File(folder.getRoot(), "Screenshots");
        File camera = new File(folder.getRoot(), "Camera");
        TestPhotos.write(screenshots, "s1", Color.GREEN, 1);
        TestPhotos.write(screenshots, "s2", Color.GREEN, 2);
        TestPhotos.write(camera, "c1", Color.RED, 3);
        TestPhotos.write(camera, "c2", Color.RED, 4);
        TestPhotos.write(camera, "c3", Color.RED, 5);
        TestPhotos.serve(folder.getRoot());
    }

    private PAAIPhotoPickerActivity startPicker() throws InterruptedException {
        // This action is also the one the first test's receiver listens on for the picked photo.
        Intent launch = new Intent(app, PAAIPhotoPickerActivity.class).setAction("ai.pick.photo");
        PAAIPhotoPickerActivity picker = Robolectric.buildActivity(PAAIPhotoPickerActivity.class, launch).setup().get();
        // Setup alone does not wait for the photos to load; the tests read the lists only after
        // this returns.
        TestPhotos.awaitLoaded(picker);
        return picker;
    }

    private static String text(View parent, int id) {
        // Text of the TextView with the given id under the given view.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void albumListCountsEachFolderAndChoosingOneShowsOnlyItsPhotos() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        List<Uri> picked = new ArrayList<>();
        // Records the uri each pick broadcasts under "key_photo_uri".
        LocalBroadcastManager.getInstance(app).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                picked.add(intent.getParcelableExtra("key_photo_uri"));
            }
        }, new android.content.IntentFilter("ai.pick.photo"));
        PAAIPhotoPickerActivity picker = startPicker();
        RecyclerView photos = picker.findViewById(R.id.photo_list);
        RecyclerView buckets = picker.findViewById(R.id.bucket_list);
        // The album with the newest photo opens first.
        assertEquals("Camera", text(picker.getWindow().getDecorView(), R.id.txt_title));
        assertEquals(3, photos.getAdapter().getItemCount());
        // The album list starts hidden.
        assertEquals(View.INVISIBLE, buckets.getVisibility());

        picker.findViewById(R.id.btn_album).performClick();
        assertEquals(View.VISIBLE, buckets.getVisibility());
        View camera = TestPhotos.itemAt(buckets, 0);
        View screenshots = TestPhotos.itemAt(buckets, 1);
        // Album rows follow the same newest-first order: Camera with 3, then Screenshots with 2.
        assertEquals(Arrays.asList("Camera", "3", "Screenshots", "2"), Arrays.asList(text(camera, R.id.txt_name),
                text(camera, R.id.txt_photo_count), text(screenshots, R.id.txt_name), text(screenshots, R.id.txt_photo_count)));

        screenshots.performClick();
        // Lets up to 400 ms of delayed main-looper work run before the list's visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.INVISIBLE, buckets.getVisibility());
        assertEquals("Screenshots", text(picker.getWindow().getDecorView(), R.id.txt_title));
        assertEquals(2, photos.getAdapter().getItemCount());
        // Both Screenshots photos are green, so the uri broadcast for row 1 must decode to green.
        TestPhotos.itemAt(photos, 1).performClick();
        TestPhotos.idle();
        assertEquals(Color.GREEN, TestPhotos.colorOf(picked.get(0)));
    }

    @Test
    public void deniedAccessShowsTipWithoutManageAndNoPhotos() throws Exception {
        // No permission is granted in this test.
        PAAIPhotoPickerActivity picker = startPicker();

        assertEquals(View.VISIBLE, picker.findViewById(R.id.access_limit_tip).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.btn_manage).getVisibility());
        assertEquals(app.getString(R.string.photo_selector_denied_tip), text(picker.getWindow().getDecorView(), R.id.txt_limit_tip));
        // With no access the grid is never given an adapter.
        assertNull(((RecyclerView) picker.findViewById(R.id.photo_list)).getAdapter());
    }

    @Test
    public void limitedAccessManageAsksAgainAndFullAccessHidesTip() throws Exception {
        // Only user-selected access: the limited state.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        PAAIPhotoPickerActivity picker = startPicker();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.access_limit_tip).getVisibility());
        assertEquals(app.getString(R.string.photo_selector_limit_tip), text(picker.getWindow().getDecorView(), R.id.txt_limit_tip));

        picker.findViewById(R.id.btn_manage).performClick();
        // The request sent by the manage button is read back from the shadow activity.
        ShadowActivity.PermissionsRequest request = shadowOf(picker).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_MEDIA_IMAGES));

        // Robolectric does not answer permission requests itself, so the shadow app is granted
        // full access and the result is then delivered by hand.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Full access reloads the photos. After the wait the tip is gone and Camera's three photos
        // are listed.
        TestPhotos.awaitLoaded(picker);
        assertEquals(View.GONE, picker.findViewById(R.id.access_limit_tip).getVisibility());
        assertEquals(3, ((RecyclerView) picker.findViewById(R.id.photo_list)).getAdapter().getItemCount());
    }
}
