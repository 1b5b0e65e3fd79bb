/*
 * Runs the collage and freestyle flows across real activities under Robolectric, reusing
 * PAHomeActivityTest's helpers to take and start each next intent. pickAndOpenEditor writes one
 * solid photo per colour into a temporary Camera folder and serves it. It then opens the picker
 * from home, picks the first count items in order and opens the editor. saveAndShare saves, checks
 * the share-effect screen's preview and returns the saved PNG. Tests judge the result by colour,
 * either at fixed points for a template layout or as the set of colours found on a sampling grid.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import media.TestPhotos;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import photogrid.photocollagemaker.photoeditor.squarepic.R;

/**
 * Home → multi picker → collage or freestyle editor → save → share-effect screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CollageFlowTest {
    /**
     * Photo i is painted COLORS[i], so count may be at most 3; a larger count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] COLORS = {Color.RED, Color.BLUE, Color.GREEN};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Home's button, then the picker with {@code count} photos, all picked in order, then next. */
    private Activity pickAndOpenEditor(int button, Class<?> picker, Class<?> editor, int count) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        File folder = new File(tmp.getRoot(), "Camera");
        for (int i = 0; i < count; i++) {
            // The last argument falls as i rises (10, 9, 8), so that p0 comes first in the
            // newest-first picker and grid position i holds COLORS[i].
            TestPhotos.write(folder, "p" + i, COLORS[i], 10 - i);
        }
        TestPhotos.serve(tmp.getRoot());
        PAHomeActivityTest.home(true).findViewById(button).performClick();
        Intent intent = PAHomeActivityTest.nextStarted();
        assertEquals(picker.getName(), intent.getComponent().getClassName());
        Activity pickerActivity = PAHomeActivityTest.start(intent);
        // The picker must finish loading before its grid items can be tapped.
        TestPhotos.awaitLoaded(pickerActivity);
        RecyclerView grid = pickerActivity.findViewById(R.id.photo_list);
        for (int i = 0; i < count; i++) {
            TestPhotos.itemAt(grid, i).performClick();
        }
        // btn_start is tapped only after all count items are picked, in grid order.
        pickerActivity.findViewById(R.id.btn_start).performClick();
        intent = PAHomeActivityTest.nextStarted();
        assertEquals(editor.getName(), intent.getComponent().getClassName());
        Activity editorActivity = PAHomeActivityTest.start(intent);
        // The editor is awaited as well, so its photos are loaded before any save.
        TestPhotos.awaitLoaded(editorActivity);
        return editorActivity;
    }

    /** Saves, waits for the share-effect screen's intent, opens it and checks its preview; returns the PNG. */
    private static Bitmap saveAndShare(Activity editor) throws Exception {
        editor.findViewById(R.id.btn_save).performClick();
        // awaitStarted waits for the intent rather than taking it at once, because it is started
        // only after saving finishes.
        Intent intent = PAHomeActivityTest.awaitStarted();
        assertEquals(PAShareEffectActivity.class.getName(), intent.getComponent().getClassName());
        String path = intent.getStringExtra("key_share_file_path");
        assertTrue(path.endsWith(".png"));
        // The file is decoded before the share screen starts, so the preview is compared against
        // what was written to disk.
        Bitmap saved = BitmapFactory.decodeFile(path);
        Activity share = PAHomeActivityTest.start(intent);
        ImageView preview = share.findViewById(R.id.share_preview);
        // sameAs requires equal size, config and pixels, so the preview must show exactly the
        // saved PNG.
        assertTrue(((BitmapDrawable) preview.getDrawable()).getBitmap().sameAs(saved));
        return saved;
    }

    private static Set<Integer> colorsIn(Bitmap bitmap) {
        Set<Integer> colors = new HashSet<>();
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 40; y++) {
                // Samples the centre of each cell in a 40×40 grid with integer maths. For example,
                // with a width of 800, x = 0 reads column 10 and x = 39 reads column 790.
                colors.add(bitmap.getPixel((2 * x + 1) * bitmap.getWidth() / 80, (2 * y + 1) * bitmap.getHeight() / 80));
            }
        }
        return colors;
    }

    @Test
    public void collageOfThreePhotosWithAnotherTemplateIsSavedAndShown() throws Exception {
        Activity editor = pickAndOpenEditor(R.id.btn_collage, PACollagePhotoPickerActivity.class, PACollageActivity.class, 3);
        // The template tap opens template_list, and its child 1 is the second template.
        editor.findViewById(R.id.btn_template).performClick();
        TestPhotos.idle();
        ViewGroup templates = editor.findViewById(R.id.template_list);
        templates.getChildAt(1).performClick();
        TestPhotos.idle();

        // The second template lays the photos in columns: the first on the left, the others
        // stacked on the right (the first template puts the first one across the top).
        Bitmap saved = saveAndShare(editor);
        int w = saved.getWidth();
        int h = saved.getHeight();
        // The checks read quarter points, well inside each cell, so borders between photos do not
        // affect them.
        assertEquals(COLORS[0], saved.getPixel(w / 4, h * 3 / 4));
        assertEquals(COLORS[1], saved.getPixel(w * 3 / 4, h / 4));
        assertEquals(COLORS[2], saved.getPixel(w * 3 / 4, h * 3 / 4));
    }

    @Test
    public void freestyleOfTwoPhotosIsSavedAndShown() throws Exception {
        Activity editor = pickAndOpenEditor(R.id.btn_freestyle, PAFreestylePhotoPickerActivity.class, PAFreestyleActivity.class, 2);
        Set<Integer> colors = colorsIn(saveAndShare(editor));
        // Only presence is checked, not where each photo landed in the freestyle layout.
        assertTrue(colors.contains(COLORS[0]));
        assertTrue(colors.contains(COLORS[1]));
    }
}
