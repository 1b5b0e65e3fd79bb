/*
 * Drives the AI screens end to end under Robolectric, chaining activities by tapping a view,
 * taking the next started intent and starting it through PAHomeActivityTest's helpers. setUp
 * grants image read permission, writes two single-colour photos into a temporary Camera folder
 * served to the pickers, and starts VIP state as unpaid. tearDown clears recorded purchases, so a
 * VIP state does not carry into the next test. Results that appear only later are waited on with
 * await, which polls and idles TestPhotos between tries. Tests that need processing make the app
 * VIP first, and one test leaves it unpaid to check that continuing leads to the VIP page.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photogrid.photocollagemaker.photoeditor.squarepic.ui.PAHomeActivityTest.home;
import static photogrid.photocollagemaker.photoeditor.squarepic.ui.PAHomeActivityTest.nextStarted;
import static photogrid.photocollagemaker.photoeditor.squarepic.ui.PAHomeActivityTest.start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import media.TestPhotos;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import photogrid.photocollagemaker.photoeditor.squarepic.R;
import photogrid.photocollagemaker.photoeditor.squarepic.aiphoto.EffectCatalog;
import photogrid.photocollagemaker.photoeditor.squarepic.aiphoto.EffectGroup;
import photogrid.photocollagemaker.photoeditor.squarepic.aiphoto.PAAIBabyGeneratorPagerActivity;
import photogrid.photocollagemaker.photoeditor.squarepic.aiphoto.PAAIBabyGeneratorProcessActivity;
import photogrid.photocollagemaker.photoeditor.squarepic.aiphoto.PAAIHomeActivity;
import photogrid.photocollagemaker.photoeditor.squarepic.aiphoto.PAAINestedScrollView;
import photogrid.photocollagemaker.photoeditor.squarepic.aiphoto.PAAIPagerActivity;
import photogrid.photocollagemaker.photoeditor.squarepic.aiphoto.PAAIProcessActivity;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.imageview.PAImageView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.PAVipNewActivity;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.TestVip;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.VipManager;

/**
 * The AI effects from home: the AI home, an effect's pager through processing to the share screen,
 * and the baby generator.
 */
@RunWith(RobolectricTestRunner.class)
public class AiFlowTest {

    /**
     * Each test gets a fresh root that is deleted afterwards, so photos written by one test never
     * show in another's picker.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Newest first in the picker: blue, then red.
        TestPhotos.write(new File(folder.getRoot(), "Camera"), "red", Color.RED, 1);
        TestPhotos.write(new File(folder.getRoot(), "Camera"), "blue", Color.BLUE, 2);
        TestPhotos.serve(folder.getRoot());
        // VIP state is read from this test's empty prefs: unpaid until a purchase is recorded.
        VipManager.init(app);
    }

    @After
    public void tearDown() {
        BillingClient.clearPurchasesForTest();
    }

    private static <T> T await(Supplier<T> result) throws InterruptedException {
        // The first try happens without sleeping. After that it makes up to 3000 retries with 10
        // ms sleeps each, about 30 s in all, and a value still null then fails assertNotNull.
        T value = result.get();
        for (int i = 0; i < 3000 && value == null; i++) {
            Thread.sleep(10);
            TestPhotos.idle();
            value = result.get();
        }
        assertNotNull(value);
        return value;
    }

    /** Taps a view of the current screen and opens the screen it starts. */
    private static Activity open(Activity from, int viewId, Class<?> expected) throws Exception {
        from.findViewById(viewId).performClick();
        Intent intent = nextStarted();
        // Checking the class name before starting makes a wrong screen fail here, rather than
        // later with a missing view.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    /** Fills a photo slot through the AI photo picker, whose broadcast reaches the pager. */
    private static void pick(Activity pager, int slotId, int position) throws Exception {
        pager.findViewById(slotId).performClick();
        // The picker is whatever activity the slot tap started, and it must finish loading before
        // any item is tapped.
        Activity picker = start(nextStarted());
        TestPhotos.awaitLoaded(picker);
        TestPhotos.itemAt(picker.findViewById(R.id.photo_list), position).performClick();
        // Idling after the tap lets the picker's broadcast reach the pager before the next slot or
        // button is used.
        TestPhotos.idle();
    }

    private static Activity enhancePagerWithRedPhoto() throws Exception {
        Activity pager = open(home(true), R.id.iv_enhance, PAAIPagerActivity.class);
        // Position 1 is the red photo, because the picker lists blue first.
        pick(pager, R.id.btn_add_one_photo, 1);
        return pager;
    }

    private static Bitmap shownResult(Activity process) throws InterruptedException {
        PAImageView preview = process.findViewById(R.id.iv_preview);
        // The preview's bitmap is polled until it is non-null, which means the processed result is
        // on screen.
        return await(preview::getBitmap);
    }

    @Test
    public void aiHomeShowsCatalogueGroups() throws Exception {
        Activity aiHome = open(home(true), R.id.btn_effect, PAAIHomeActivity.class);
        EffectCatalog catalog = new EffectCatalog();
        catalog.loadAllCategories();
        List<EffectGroup> groups = catalog.getGroups();
        ViewGroup container = aiHome.findViewById(R.id.effect_group_container);
        int row = 0;
        // Group 0 is skipped; every later group is expected, in catalogue order, as a named row in
        // the container.
        for (EffectGroup group : groups.subList(1, groups.size())) {
            // The baby generator banner sits among the rows, without a group name.
            while (container.getChildAt(row).findViewById(R.id.name_effect_group) == null) {
                row++;
            }
            TextView name = container.getChildAt(row).findViewById(R.id.name_effect_group);
            // The post-increment moves past the matched row, so the search for the next group's
            // row starts after it.
            RecyclerView list = container.getChildAt(row++).findViewById(R.id.list_effect);
            assertEquals(group.getGroupName(), name.getText().toString());
            // The adapter must hold one item per effect in the group, and at least one item must
            // have been laid out.
            assertEquals(group.getEffectCount(), list.getAdapter().getItemCount());
            assertTrue(list.getChildCount() > 0);
        }
    }

    private static void touch(View view, int action, long time, float x, float y) {
        // downTime and eventTime are both set to the same time, and metaState is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    /**
     * A tap that drifts a pixel down still reaches the shortcut; a swipe up that lifts off to the
     * side still ends the drag, so the list flings on.
     */
    @Test
    public void aiHomeScrollKeepsTapsAndFlingsOnLift() throws Exception {
        Activity aiHome = open(home(true), R.id.btn_effect, PAAIHomeActivity.class);
        View shortcut = aiHome.findViewById(R.id.iv_enhancer);
        View row = (View) shortcut.getParent();
        PAAINestedScrollView scroll = (PAAINestedScrollView) row.getParent().getParent();
        float x = shortcut.getLeft() + shortcut.getWidth() / 2f;
        // Gives the shortcut's centre in the scroll view's coordinates by adding the row's top,
        // which holds only while the scroll view is unscrolled.
        float y = row.getTop() + shortcut.getTop() + shortcut.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(scroll, MotionEvent.ACTION_DOWN, t, x, y);
        // A 1 px drift stays under the platform touch slop, so the gesture should still count as a
        // tap.
        touch(scroll, MotionEvent.ACTION_MOVE, t + 10, x, y + 1);
        touch(scroll, MotionEvent.ACTION_UP, t + 20, x, y + 1);
        // The tap reached the shortcut, which starts the AI pager.
        assertEquals(PAAIPagerActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Starts a swipe that drags 200 px up in 20 ms, then lifts at (400, 390), far to the side
        // and below the last move.
        touch(scroll, MotionEvent.ACTION_DOWN, t + 100, 100, 400);
        touch(scroll, MotionEvent.ACTION_MOVE, t + 110, 100, 300);
        touch(scroll, MotionEvent.ACTION_MOVE, t + 120, 100, 200);
        touch(scroll, MotionEvent.ACTION_UP, t + 130, 400, 390);
        // The scroll position is read at lift. Advancing the clock 100 ms and calling
        // computeScroll must then move it further, which shows a fling continued after the drag
        // ended.
        int lifted = scroll.getScrollY();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        scroll.computeScroll();
        assertTrue(scroll.getScrollY() > lifted);
    }

    /** Only a two-photo effect takes two photos; any other fails at once and closes its dialog. */
    @Test
    public void twoPhotosForAOnePhotoEffectCloseTheProgressDialog() throws Exception {
        // VIP is needed for continue to reach processing rather than the VIP page.
        TestVip.become(app);
        Activity pager = open(home(true), R.id.iv_enhance, PAAIPagerActivity.class);
        pager.findViewById(R.id.txt_collage_photo).performClick();
        // Position 0 is blue and position 1 is red, so the two slots get different photos.
        pick(pager, R.id.btn_add_photo1, 0);
        pick(pager, R.id.btn_add_photo2, 1);
        open(pager, R.id.btn_continue, PAAIProcessActivity.class);
        // The latest dialog must already be dismissed, and the failure tip must be the latest
        // toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.effect_process_fail_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void continueAsNonVipOpensVipPage() throws Exception {
        // No TestVip.become here, so VIP state stays unpaid as set up.
        Activity pager = enhancePagerWithRedPhoto();
        pager.findViewById(R.id.btn_continue).performClick();
        assertEquals(PAVipNewActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void vipProcessesPhotoAndSharesSavedResult() throws Exception {
        TestVip.become(app);
        Activity pager = enhancePagerWithRedPhoto();
        Activity process = open(pager, R.id.btn_continue, PAAIProcessActivity.class);
        // Waits until the processed result is shown before saving.
        shownResult(process);

        process.findViewById(R.id.btn_save).performClick();
        // The share intent is polled for, because it is not yet started when the save tap returns.
        Intent share = await(PAHomeActivityTest::nextStarted);
        assertEquals(PAShareActivity.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("key_share_file_path"));
        // The saved file must hold the processed result, expected cyan at (4, 4), not the red
        // input.
        assertEquals(Color.CYAN, saved.getPixel(4, 4));
    }

    @Test
    public void babyGeneratorShowsResultOfBothParents() throws Exception {
        TestVip.become(app);
        Activity pager = open(home(true), R.id.iv_baby, PAAIBabyGeneratorPagerActivity.class);
        // The first parent slot gets red (position 1), and the second gets blue (position 0).
        pick(pager, R.id.btn_add_photo1, 1);
        pick(pager, R.id.btn_add_photo2, 0);
        Activity process = open(pager, R.id.btn_continue, PAAIBabyGeneratorProcessActivity.class);

        Bitmap result = shownResult(process);
        // The result is expected to be 16 px wide, cyan near its left edge at (2, 4) and yellow
        // near its right edge at (13, 4).
        assertEquals(16, result.getWidth());
        assertEquals(Color.CYAN, result.getPixel(2, 4));
        assertEquals(Color.YELLOW, result.getPixel(13, 4));
    }
}
