/*
 * Tests the multi photo picker through the collage picker activity, using generated photos in a
 * temporary folder served as media. The first test selects up to the twelve-photo limit in a
 * scrambled order. It then checks the count and badges, the refusal of a thirteenth photo, removal
 * from the selected strip and the hand-over of the photos, in tap order, to the collage screen.
 * The second test removes from the strip a photo picked in another album, and checks that its
 * badge is gone when that album is shown again.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libselector.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import media.TestPhotos;

import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.res.PACollageSource;
import photogrid.photocollagemaker.photoeditor.squarepic.ui.PACollageActivity;
import photogrid.photocollagemaker.photoeditor.squarepic.ui.PACollagePhotoPickerActivity;

@RunWith(RobolectricTestRunner.class)
public class PAAbsMultiImagePickerActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Grid position p shows the photo written p-th from last, so its colour tells the position. */
    private static int color(int position) {
        // Red rises by 15 per position, from 10 at position 0 to 190 at position 12, so each
        // photo's colour is unique and maps back to its position.
        return Color.rgb(10 + position * 15, 80, 160);
    }

    @Test
    public void selectsTwelveInTapOrderStripTapRemovesAndNextHandsThemOver() throws Exception {
        // Full image access, so the picker lists the photos.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        for (int p = 0; p < 13; p++) {
            // Thirteen photos, one past the limit, all in the Camera album.
            TestPhotos.write(new File(folder.getRoot(), "Camera"), "p" + p, color(p), 100 - p);
        }
        TestPhotos.serve(folder.getRoot());
        PACollagePhotoPickerActivity picker = Robolectric.buildActivity(PACollagePhotoPickerActivity.class).setup().get();
        TestPhotos.awaitLoaded(picker);
        RecyclerView grid = picker.findViewById(R.id.photo_list);
        RecyclerView strip = picker.findViewById(R.id.selected_photo_list);
        TextView count = picker.findViewById(R.id.txt_count);

        // Grid positions in the order tapped, edited alongside the UI so it stays the expected
        // hand-over order.
        List<Integer> tapped = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // 5 and 12 share no factor, so i * 5 % 12 visits each of 0 to 11 once: 0, 5, 10, 3, 8,
            // 1, 6, 11, 4, 9, 2, 7.
            tapped.add(i * 5 % 12);
            TestPhotos.itemAt(grid, i * 5 % 12).performClick();
        }
        assertEquals("12 / 12", count.getText().toString());
        // Position 5 was the second tap, and its badge reads "1".
        assertEquals("1", ((TextView) TestPhotos.itemAt(grid, 5).findViewById(R.id.checked_view)).getText().toString());

        // A thirteenth tap is refused with the limit toast and leaves position 12 unmarked.
        TestPhotos.itemAt(grid, 12).performClick();
        assertEquals(picker.getString(R.string.album_max_select_photo_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(12, strip.getAdapter().getItemCount());
        assertEquals(View.GONE, TestPhotos.itemAt(grid, 12).findViewById(R.id.checked_view).getVisibility());

        // Tapping strip row 1 removes the second pick, photo 5. List.remove(int) drops index 1,
        // which holds 5, so the expected order drops it too.
        TestPhotos.itemAt(strip, 1).performClick();
        tapped.remove(1);
        assertEquals("11 / 12", count.getText().toString());
        assertEquals(11, strip.getAdapter().getItemCount());
        assertEquals(View.GONE, TestPhotos.itemAt(grid, 5).findViewById(R.id.checked_view).getVisibility());

        // With room freed, position 12 is taken and joins the end of the order.
        TestPhotos.itemAt(grid, 12).performClick();
        tapped.add(12);
        // Nothing starts before the start button is pressed.
        assertNull(shadowOf(picker).getNextStartedActivity());
        picker.findViewById(R.id.btn_start).performClick();

        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(PACollageActivity.class.getName(), next.getComponent().getClassName());
        List<PACollageSource> sources = next.getParcelableArrayListExtra("key_selected_media_items");
        assertEquals(12, sources.size());
        for (int i = 0; i < 12; i++) {
            assertEquals("image/png", sources.get(i).getMimeType());
            // Each handed-over photo is a PNG whose colour maps back to the expected grid
            // position, which shows that tap order is kept.
            assertEquals(color(tapped.get(i)), TestPhotos.colorOf(sources.get(i).getContentUri()));
        }
    }

    @Test
    public void removingAPhotoOfAnotherAlbumClearsItsCountThere() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        TestPhotos.write(new File(folder.getRoot(), "Trips"), "beach", Color.YELLOW, 30);
        TestPhotos.write(new File(folder.getRoot(), "Trips"), "forest", Color.GREEN, 20);
        // Two albums, so one selection can span both.
        TestPhotos.write(new File(folder.getRoot(), "Family"), "cat", Color.GRAY, 10);
        TestPhotos.serve(folder.getRoot());
        PACollagePhotoPickerActivity picker = Robolectric.buildActivity(PACollagePhotoPickerActivity.class).setup().get();
        TestPhotos.awaitLoaded(picker);
        RecyclerView grid = picker.findViewById(R.id.photo_list);
        RecyclerView buckets = picker.findViewById(R.id.bucket_list);

        // Trips, the newest album, shows first: beach, then forest.
        TestPhotos.itemAt(grid, 0).performClick();
        TestPhotos.itemAt(grid, 1).performClick();
        picker.findViewById(R.id.btn_album).performClick();
        // Bucket row 1 is Family, and its only photo, the cat, becomes the third pick.
        TestPhotos.itemAt(buckets, 1).performClick();
        TestPhotos.itemAt(grid, 0).performClick();
        // Strip row 1 is forest, picked in Trips and removed here while Family is shown.
        TestPhotos.itemAt(picker.findViewById(R.id.selected_photo_list), 1).performClick();

        assertEquals("2 / 12", ((TextView) picker.findViewById(R.id.txt_count)).getText().toString());
        picker.findViewById(R.id.btn_album).performClick();
        TestPhotos.itemAt(buckets, 0).performClick();
        // Back in Trips, beach keeps its badge and forest's badge is gone.
        assertEquals(View.VISIBLE, TestPhotos.itemAt(grid, 0).findViewById(R.id.checked_view).getVisibility());
        assertEquals(View.GONE, TestPhotos.itemAt(grid, 1).findViewById(R.id.checked_view).getVisibility());
    }
}
