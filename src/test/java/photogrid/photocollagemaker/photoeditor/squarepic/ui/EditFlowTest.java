/*
 * Drives the square editor path under Robolectric. editor() writes one 40x20 blue photo into a
 * temporary Camera folder, serves that folder as the gallery and grants READ_MEDIA_IMAGES. It then
 * clicks Home's Edit and the picker's first item, and returns the editor once it has loaded. One
 * test picks the first background swatch, saves, decodes the file named in the share intent and
 * compares it with the share screen's preview; the other presses back with nothing open. The
 * PAHomeActivityTest helpers idle the main looper before each read, so each click is followed by
 * one nextStarted or start, in the order shown.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;

import media.TestPhotos;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import photogrid.photocollagemaker.photoeditor.squarepic.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.BackgroundView;

/**
 * Home's Edit through the square picker and editor to the share screen, and the editor's back.
 */
@RunWith(RobolectricTestRunner.class)
public class EditFlowTest {

    /**
     * A fresh folder for each test, removed by JUnit afterwards, so each test's gallery holds only
     * the photo written in editor().
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Home Edit, then the picker's only photo: a blue one twice as wide as high.
     */
    private Activity editor() throws Exception {
        TestPhotos.write(new File(folder.getRoot(), "Camera"), "wide", Color.BLUE, Color.BLUE, 40, 20);
        TestPhotos.serve(folder.getRoot());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        // home(true) adds enter_from=share, which keeps the VIP page from being started, so the
        // next started intent is the picker's.
        PAHomeActivityTest.home(true).findViewById(R.id.btn_edit).performClick();
        Activity picker = PAHomeActivityTest.start(PAHomeActivityTest.nextStarted());
        assertEquals(PASquarePhotoPickerActivity.class, picker.getClass());
        TestPhotos.awaitLoaded(picker);
        TestPhotos.itemAt(picker.findViewById(R.id.photo_list), 0).performClick();
        Activity editor = PAHomeActivityTest.start(PAHomeActivityTest.nextStarted());
        assertEquals(PASquareEditActivity.class, editor.getClass());
        TestPhotos.awaitLoaded(editor);
        return editor;
    }

    /**
     * Searches only the direct children and returns the first one that is an instance of type, or
     * null when none is.
     */
    private static <T extends View> T child(ViewGroup parent, Class<T> type) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (type.isInstance(parent.getChildAt(i))) {
                return type.cast(parent.getChildAt(i));
            }
        }
        return null;
    }

    @Test
    public void colourBackgroundIsSavedAndShownOnTheShareScreen() throws Exception {
        Activity editor = editor();
        editor.findViewById(R.id.btn_background).performClick();
        TestPhotos.idle();
        BackgroundView panel = child(editor.findViewById(R.id.bottom_func_view_container), BackgroundView.class);
        ViewPager pager = panel.findViewById(R.id.pager_bg);
        // Item 0 of the pager's first RecyclerView is the swatch whose colour the saved file is
        // checked for below.
        TestPhotos.itemAt(child(pager, RecyclerView.class), 0).performClick();

        editor.findViewById(R.id.btn_save).performClick();
        Intent share = PAHomeActivityTest.awaitStarted();
        assertEquals(PAShareEffectActivity.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("key_share_file_path"));
        // The wide photo fits the square across; above and below it the first palette colour shows.
        assertEquals(saved.getWidth(), saved.getHeight());
        // y = 5 lies in the top band: in a square of side S the 2:1 photo is S/2 high and centred,
        // so the band spans 0 to S/4, for example 0 to 25 when S is 100.
        assertEquals(0xFFFF0256, saved.getPixel(saved.getWidth() / 2, 5));
        assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));

        Activity shareScreen = PAHomeActivityTest.start(share);
        ImageView preview = shareScreen.findViewById(R.id.share_preview);
        // sameAs needs equal size, config and pixels, so the preview must show the saved image
        // unscaled.
        assertTrue(saved.sameAs(((BitmapDrawable) preview.getDrawable()).getBitmap()));
    }

    @Test
    public void backWithNoPanelOpenLeavesTheEditor() throws Exception {
        Activity editor = editor();
        editor.findViewById(R.id.btn_back).performClick();
        assertTrue(editor.isFinishing());
    }
}
