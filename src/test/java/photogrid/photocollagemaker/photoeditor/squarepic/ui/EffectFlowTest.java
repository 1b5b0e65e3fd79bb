/*
 * Runs the effect path from selector to share on a 300x400 PNG, half black and half white, written
 * to a temporary Camera folder. The third selector entry opens the picker, the picker's first
 * photo opens the editor, and saving starts the share screen, whose file is decoded and sampled
 * across the black-white edge. The editor is built through a controller kept in a field. After the
 * test, resetPick destroys it and resets the statics the selection leaves set, which would
 * otherwise carry into the next test in the same run.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;

import media.TestPhotos;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import photogrid.photocollagemaker.photoeditor.squarepic.libeffect.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libeffect.ui.PAAbsEffectActivity;
import photogrid.photocollagemaker.photoeditor.squarepic.libeffect.ui.PAEffectInnerSelectorActivity;

/**
 * The effect family from its selector to the share screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectFlowTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<PAEffectActivity> editorController;

    @After
    public void resetPick() {
        editorController.destroy();
        PAAbsEffectActivity.effectMode = 0;
        PAAbsEffectActivity.filterName = "filter1";
        PAEffectInnerSelectorActivity.lastSelectedIndex = 0;
    }

    @Test
    public void selectorPickerEditorSaveOpensShareWithTheGlitchedPhoto() throws Exception {
        // A 300x400 photo, black on the left half and white on the right.
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLACK);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        // The rectangle covers columns 150 to 299, so the edge falls between column 149 and column
        // 150.
        new Canvas(photo).drawRect(150, 0, 300, 400, white);
        File dir = new File(folder.getRoot(), "Camera");
        dir.mkdirs();
        // Closing the stream before the folder is served leaves a complete PNG on disk for the
        // picker.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "photo.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        TestPhotos.serve(folder.getRoot());

        // The third effect is "Glitch".
        Activity selector = Robolectric.setupActivity(PAEffectSelectorActivity.class);
        TestPhotos.itemAt(selector.findViewById(R.id.effect_selector_list), 2).performClick();
        Activity picker = PAHomeActivityTest.start(PAHomeActivityTest.nextStarted());
        TestPhotos.awaitLoaded(picker);
        TestPhotos.itemAt(picker.findViewById(R.id.photo_list), 0).performClick();
        // The intent is read rather than passed to start(), so the test holds the controller that
        // resetPick destroys.
        Intent edit = PAHomeActivityTest.nextStarted();
        assertEquals(PAEffectActivity.class.getName(), edit.getComponent().getClassName());
        editorController = Robolectric.buildActivity(PAEffectActivity.class, edit).setup();
        Activity editor = editorController.get();
        TestPhotos.awaitLoaded(editor);

        editor.findViewById(R.id.btn_save).performClick();
        Intent share = PAHomeActivityTest.awaitStarted();
        assertEquals(PAShareActivity.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("key_share_file_path"));
        // The integer form checks the photo's 3:4 shape without a float ratio: 3 x 400 = 4 x 300 =
        // 1200.
        assertEquals(3 * saved.getHeight(), 4 * saved.getWidth());
        // glitch_rgb.data moves red right and blue left by 0.05 x 0.2 of the width: 3 of the
        // photo's 300 px, so the white edge gets a cyan fringe and the black side a blue one.
        int y = saved.getHeight() / 2;
        // Saved pixels per photo column: a save 600 px wide gives px = 2, so column 100 is sampled
        // at 200.
        float px = saved.getWidth() / 300f;
        assertEquals(Color.BLACK, saved.getPixel(Math.round(100 * px), y));
        assertEquals(Color.WHITE, saved.getPixel(Math.round(200 * px), y));
        // 151.5 and 148.5 are the middles of the 3 px fringes on either side of the edge at 150,
        // rounded after scaling.
        assertNear(Color.CYAN, saved.getPixel(Math.round(151.5f * px), y));
        assertNear(Color.BLUE, saved.getPixel(Math.round(148.5f * px), y));
    }

    /**
     * Compares red, green and blue, each within 24, and ignores alpha, so smoothing at the fringe
     * still passes; the message gives both colours in hex.
     */
    private static void assertNear(int expected, int actual) {
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        assertEquals(message, Color.red(expected), Color.red(actual), 24);
        assertEquals(message, Color.green(expected), Color.green(actual), 24);
        assertEquals(message, Color.blue(expected), Color.blue(actual), 24);
    }
}
