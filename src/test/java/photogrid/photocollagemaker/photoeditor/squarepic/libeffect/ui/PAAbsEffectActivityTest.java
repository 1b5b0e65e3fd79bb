package photogrid.photocollagemaker.photoeditor.squarepic.libeffect.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.FilterView;
import photogrid.photocollagemaker.photoeditor.squarepic.libeffect.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libeffect.core.PAEffectView;
import photogrid.photocollagemaker.photoeditor.squarepic.ui.PAEffectActivity;

@RunWith(RobolectricTestRunner.class)
public class PAAbsEffectActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<PAEffectActivity> controller;

    @After
    public void resetPick() {
        // effectMode and filterName are static and outlive the activity; they go back to 0 and
        // "filter1" so every test opens on the defaults.
        controller.destroy();
        PAAbsEffectActivity.effectMode = 0;
        PAAbsEffectActivity.filterName = "filter1";
    }

    /**
     * Opens the editor on a blue photo whose middle half (each way) is red.
     */
    private PAEffectActivity open(int mode, String name, int width, int height) throws Exception {
        // For 300x400 the red rectangle spans 75,100 to 225,300.
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(photo).drawRect(width / 4f, height / 4f, width * 3 / 4f, height * 3 / 4f, red);
        File dir = new File(folder.getRoot(), "Camera");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "photo.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Application app = RuntimeEnvironment.getApplication();
        // Without the permission the editor cannot read the served photo.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        TestPhotos.serve(folder.getRoot());
        PAAbsEffectActivity.effectMode = mode;
        PAAbsEffectActivity.filterName = name;
        Intent intent = new Intent(app, PAEffectActivity.class).setData(Uri.parse("content://media/external/images/media/1"));
        controller = Robolectric.buildActivity(PAEffectActivity.class, intent).setup();
        PAEffectActivity activity = controller.get();
        // The photo loads asynchronously; results are only read once it is in.
        TestPhotos.awaitLoaded(activity);
        return activity;
    }

    private static Bitmap result(PAEffectActivity activity) {
        return ((PAEffectView) activity.findViewById(R.id.effect_view)).renderToBitmap();
    }

    private static int at(Bitmap bitmap, float x, float y) {
        // x and y are fractions of width and height, and must stay below 1: at 1, Math.round gives
        // the width itself, which getPixel rejects.
        return bitmap.getPixel(Math.round(x * bitmap.getWidth()), Math.round(y * bitmap.getHeight()));
    }

    private static void assertNear(int expected, int actual) {
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        // Allows 12 per channel for blur, scaling and compression; alpha is not compared.
        assertEquals(message, Color.red(expected), Color.red(actual), 12);
        assertEquals(message, Color.green(expected), Color.green(actual), 12);
        assertEquals(message, Color.blue(expected), Color.blue(actual), 12);
    }

    @Test
    public void pipShowsThePhotoInsideTheConfigRectOverItsBlur() throws Exception {
        // pip1: a 300x400 frame whose window is 60,80 - 240,320, ringed in pink.
        Bitmap out = result(open(1, "pip1", 300, 400));

        // 3h = 4w means width:height is 3:4, as with 300x400.
        assertEquals(3 * out.getHeight(), 4 * out.getWidth());
        // The whole photo fits the window: its middle is red, its edge blue, where the full-size
        // blurred photo beneath is red.
        assertNear(Color.RED, at(out, 150 / 300f, 200 / 400f));
        assertNear(Color.BLUE, at(out, 80 / 300f, 110 / 400f));
        // Outside the window the blurred photo shows, and the frame rings the window.
        assertNear(Color.BLUE, at(out, 20 / 300f, 20 / 400f));
        // x = 55 is 5 pixels left of the window's edge at 60, so it falls on the ring.
        assertNear(0xFFE91E63, at(out, 55 / 300f, 200 / 400f));
    }

    @Test
    public void filterEffectCropsToThreeByFourAndLaysItsTextureOver() throws Exception {
        // filter4: the photo cut to 3:4, then normal.png (a pink disc, clear in the corners) over it.
        Bitmap out = result(open(0, "filter4", 400, 400));

        // The square 400x400 photo comes out as 3:4.
        assertEquals(3 * out.getHeight(), 4 * out.getWidth());
        assertNear(Color.rgb(255, 64, 128), at(out, 0.5f, 0.5f));
        // The texture is clear in its corners, so the cropped photo's blue shows through there.
        assertNear(Color.BLUE, at(out, 0.02f, 0.02f));
    }

    @Test
    public void singleEffectBulgesTheMiddle() throws Exception {
        // single5 (Fish Eye) magnifies the middle, so the red half-size middle spreads outwards.
        Bitmap out = result(open(2, "single5", 300, 400));

        assertEquals(3 * out.getHeight(), 4 * out.getWidth());
        // The red spans x = 75 to 225 of 300. It reaches 65 only because the bulge pushes it
        // outwards, while 40 stays blue.
        assertNear(Color.RED, at(out, 65 / 300f, 0.5f));
        assertNear(Color.BLUE, at(out, 40 / 300f, 0.5f));
        assertNear(Color.BLUE, at(out, 0.02f, 0.02f));
    }

    /**
     * Picks a filter in the editor's filter panel: the group's indicator, then the entry on its page.
     */
    private static void pickFilter(PAEffectActivity activity, int group, int position) {
        // The last FilterView child is used; with none, panel stays null and the click below
        // throws.
        FilterView panel = null;
        ViewGroup container = activity.findViewById(R.id.bottom_func_view_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof FilterView) {
                panel = (FilterView) container.getChildAt(i);
            }
        }
        ((RecyclerView) panel.findViewById(R.id.filter_pager_indicator)).findViewHolderForAdapterPosition(group).itemView.performClick();
        TestPhotos.idle();
        ViewPager pager = panel.findViewById(R.id.pager_filter);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Same page lookup as the indicator pick: the page laid out at group * width.
            if (page.getLeft() == group * pager.getWidth()) {
                ((RecyclerView) page.findViewById(R.id.content_list)).findViewHolderForAdapterPosition(position).itemView.performClick();
            }
        }
    }

    /**
     * Waits, bounded, until there is a result whose pixel at x, y is no longer {@code before}.
     */
    private static Bitmap awaitChange(PAEffectActivity activity, float x, float y, int before) throws InterruptedException {
        Bitmap out = result(activity);
        // At most 3000 waits of 10 ms, about 30 s. The last result is returned even if unchanged,
        // so the caller's assertion reports it.
        for (int i = 0; i < 3000 && (out == null || at(out, x, y) == before); i++) {
            Thread.sleep(10);
            TestPhotos.idle();
            out = result(activity);
        }
        return out;
    }

    @Test
    public void filterPanelFiltersTheEffectResult() throws Exception {
        PAEffectActivity activity = open(2, "single5", 300, 400);
        int before = at(result(activity), 65 / 300f, 0.5f);

        activity.findViewById(R.id.btn_filter).performClick();
        TestPhotos.idle();
        // Group 1 ("Warm"), its second filter: Sepia.
        pickFilter(activity, 1, 1);
        Bitmap out = awaitChange(activity, 65 / 300f, 0.5f, before);

        // The filter runs over the bulged result: the spread red takes the same tone as the middle.
        assertNotEquals(before, at(out, 65 / 300f, 0.5f));
        assertNear(at(out, 0.5f, 0.5f), at(out, 65 / 300f, 0.5f));
    }

    @Test
    public void originalFilterLeavesTheNextEffectUnfiltered() throws Exception {
        PAEffectActivity activity = open(2, "single5", 300, 400);
        activity.findViewById(R.id.btn_filter).performClick();
        TestPhotos.idle();
        pickFilter(activity, 1, 1);
        // Waits until the middle leaves pure red, then keeps that sepia value.
        int sepia = at(awaitChange(activity, 0.5f, 0.5f, Color.RED), 0.5f, 0.5f);
        // Group 0's only entry: Original.
        pickFilter(activity, 0, 0);
        // Waits until Original has replaced the sepia in the middle.
        awaitChange(activity, 0.5f, 0.5f, sepia);

        // The next effect, filter4, lays a pink disc over the middle; no filter may tint it.
        PAAbsEffectActivity.effectMode = 0;
        PAAbsEffectActivity.filterName = "filter4";
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("android.pick.inner.effect"));
        // The middle is red before the pink disc lands, so it waits until that changes.
        Bitmap out = awaitChange(activity, 0.5f, 0.5f, Color.RED);

        assertNear(Color.rgb(255, 64, 128), at(out, 0.5f, 0.5f));
    }
}
