/*
 * Robolectric tests that load marked photos into the collage view, change its template, borders,
 * photo order, orientation, ratio and filters, and then read pixels from an asynchronous export.
 * open writes solid photos whose top-left quarter is green, prepares the loader at 300x300, puts
 * the view in a 300x300 frame and applies the first template. settle then advances the main
 * looper. Edits that finish on a worker go through runTask, which waits on a latch released by the
 * view's async-task listener. export waits for renderAsync's callback, and slotPixel turns a
 * fraction of a slot's rectangle into an export pixel, so each check reads either the photo's
 * colour (lower right) or the mark (upper left).
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcollage.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.collage.presets.FilterPresets;
import collage.CollageRes;
import group.StickerGroup;
import loader.CollageDataLoader;
import media.TestPhotos;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.res.PACollageSource;
import resource.FilterRes;

@RunWith(RobolectricTestRunner.class)
public class PACollageViewTest {
    private static final int SIZE = 300;
    /**
     * Each photo's top-left quarter is painted in this colour, so finding it at 0.25/0.25 of a
     * slot shows that the photo is upright, and finding it elsewhere shows how it was turned.
     */
    private static final int MARK = Color.GREEN;
    /**
     * Photo colours in source order; open(count) uses the first count of them, so photo i is
     * COLORS[i] until it is swapped.
     */
    private static final int[] COLORS = {Color.RED, Color.BLUE, Color.MAGENTA};

    /**
     * Gives each test a fresh folder for the photos it writes, and deletes it after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CollageDataLoader loader;
    private PACollageView collageView;
    /**
     * Replaced in runTask before each job, so each wait sees only the end of its own job; open's
     * listener counts it down.
     */
    private CountDownLatch taskEnded;

    /**
     * Square photos of the given colours with their top-left quarter marked, loaded and shown on
     * their first template as the editor joins them.
     */
    private void open(int count) throws Exception {
        // For open(2) the photos are red and blue; the mark colour goes into each one's top-left
        // quarter.
        ArrayList<PACollageSource> sources = TestPhotos.serveMarked(tmp.newFolder(), MARK, Arrays.copyOf(COLORS, count));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The loader is read only after prepare, for bitmaps, filter icons, uris and templates.
        loader = new CollageDataLoader(activity, sources, SIZE, SIZE, 60, 60);
        loader.prepare();
        // The fixed 300x300 layout params make the view lay out at the same size the loader was
        // prepared for.
        collageView = new PACollageView(activity, null);
        FrameLayout root = new FrameLayout(activity);
        root.addView(collageView, new FrameLayout.LayoutParams(SIZE, SIZE));
        activity.setContentView(root);
        // Photos, icons and uris are set before the template; the second setup in this file keeps
        // the same order of photos then template.
        collageView.setSrcBitmaps(loader.getSrcBitmaps());
        collageView.setSrcFilterIconList(loader.getSrcFilterIconList());
        collageView.setSrcUris(loader.getSrcUris());
        collageView.setCollageRes(loader.getCollageResList().get(0));
        collageView.setOnAsyncTaskListener(new PACollageView.AsyncTaskListener() {
            @Override
            public void onAsyncTaskEnd(PACollageView view) {
                taskEnded.countDown();
            }

            @Override
            public void onAsyncTaskStart(PACollageView view) {
            }
        });
        // Lets layout and posted work from setCollageRes run before any test reads the view.
        settle();
    }

    /** Runs a job that ends on a worker, and shows its result. */
    private void runTask(Runnable job) throws InterruptedException {
        taskEnded = new CountDownLatch(1);
        job.run();
        // The ten-second bound makes a job that never reports its end fail the test instead of
        // hanging it.
        assertTrue(taskEnded.await(10, TimeUnit.SECONDS));
        // After the worker ends, this runs the main-thread work it posted, so the export shows the
        // result.
        settle();
    }

    /**
     * True when red, green and blue are equal, which is how the tests recognise the output of the
     * monochrome filter; alpha is not compared.
     */
    private static boolean isGray(int color) {
        return Color.red(color) == Color.green(color) && Color.green(color) == Color.blue(color);
    }

    private static void settle() {
        // Advances the paused main looper's clock by 500 ms, so delayed tasks run as well as
        // immediate ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private Bitmap export() throws InterruptedException {
        // A one-element array lets the anonymous callback hand back the bitmap; onError releases
        // the latch without setting it, so an error returns null and the caller's first getWidth
        // or getPixel fails.
        Bitmap[] result = new Bitmap[1];
        CountDownLatch done = new CountDownLatch(1);
        collageView.renderAsync(new PACollageView.ExportCallback() {
            @Override
            public void onRendered(Bitmap bitmap) {
                result[0] = bitmap;
                done.countDown();
            }

            @Override
            public void onError(Throwable throwable) {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result[0];
    }

    /** The export's pixel at a fraction of slot i's rect. */
    private int slotPixel(Bitmap out, int slot, float fx, float fy) {
        CollageRes res = collageView.getCollageRes();
        Rect rect = res.getCollageInfos().get(slot).getRect();
        // Slot rectangles are in the template's own coordinates, so sx and sy scale them to the
        // export. For example, with a 300-wide template and a 1080-wide export, sx is 3.6, and a
        // slot from x 0 to 150 sampled at 0.75 reads column (0 + 150 * 0.75) * 3.6 = 405.
        float sx = (float) out.getWidth() / res.getWidth();
        float sy = (float) out.getHeight() / res.getHeight();
        // The int casts truncate, so a fraction near a slot's edge can land one pixel inside it.
        return out.getPixel((int) ((rect.left + rect.width() * fx) * sx), (int) ((rect.top + rect.height() * fy) * sy));
    }

    private void tap(int slot) {
        Rect rect = collageView.getCollageRes().getCollageInfos().get(slot).getRect();
        long now = SystemClock.uptimeMillis();
        // The slot rectangle's centre is used directly as view coordinates, and the up event comes
        // 50 ms after the down, as a single tap.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0);
        collageView.dispatchTouchEvent(down);
        collageView.dispatchTouchEvent(up);
        settle();
    }

    @Test
    public void templatePlacesEachPhotoInItsSlot() throws Exception {
        open(3);
        List<CollageRes> templates = loader.getCollageResList();
        // At least two templates are needed so that the first and the last are different layouts.
        assertTrue(templates.size() > 1);
        for (CollageRes template : new CollageRes[]{templates.get(0), templates.get(templates.size() - 1)}) {
            collageView.setCollageRes(template);
            settle();
            Bitmap out = export();
            // The export width is 1080 for each template.
            assertEquals(1080, out.getWidth());
            for (int i = 0; i < 3; i++) {
                // The colour at the lower right and the mark at the upper left show that photo i
                // is in slot i and is upright.
                assertEquals(COLORS[i], slotPixel(out, i, 0.75f, 0.75f));
                assertEquals(MARK, slotPixel(out, i, 0.25f, 0.25f));
            }
        }
    }

    @Test
    public void borderAndSpacingWidthsShowInTheRender() throws Exception {
        open(2);
        collageView.setOuterWidth(30);
        collageView.setInnerWidth(60);
        settle();
        Bitmap out = export();
        // 30 of 300 collage pixels is 108 of 1080: the outer border, then a 216-pixel gap midway.
        assertEquals(Color.WHITE, out.getPixel(50, 540));
        assertEquals(Color.WHITE, out.getPixel(540, 50));
        // The 216-pixel gap centred on 540 spans columns 432 to 648, so columns 450 and 630 both
        // fall inside it.
        assertEquals(Color.WHITE, out.getPixel(450, 540));
        assertEquals(Color.WHITE, out.getPixel(630, 540));
        // These checks expect photo 0 to the left of the gap and photo 1 to the right of it.
        assertEquals(COLORS[0], out.getPixel(300, 800));
        assertEquals(COLORS[1], out.getPixel(800, 800));
    }

    @Test
    public void swappingTwoPhotosSwapsTheirSlots() throws Exception {
        open(2);
        int[] swapped = new int[2];
        collageView.setOnSwapPhotoFinishListener((from, to) -> {
            swapped[0] = from;
            swapped[1] = to;
        });
        // The first tap selects slot 0. With swap mode on, the second tap is expected to swap slot
        // 0 with slot 1 and report the pair as (0, 1).
        tap(0);
        collageView.setSwapMode(true);
        tap(1);
        assertEquals(0, swapped[0]);
        assertEquals(1, swapped[1]);
        Bitmap out = export();
        assertEquals(COLORS[1], slotPixel(out, 0, 0.75f, 0.75f));
        assertEquals(COLORS[0], slotPixel(out, 1, 0.75f, 0.75f));
        // The swapped order stays when another template is applied.
        collageView.setCollageRes(loader.getCollageResList().get(1));
        settle();
        out = export();
        assertEquals(COLORS[1], slotPixel(out, 0, 0.75f, 0.75f));
    }

    @Test
    public void rotateMirrorAndFlipMoveTheMarkedCorner() throws Exception {
        open(2);
        tap(1);
        // Rotating ends on a worker, so it goes through runTask. The mark moving from the upper
        // left to the upper right is a quarter turn clockwise.
        runTask(collageView::rotateSelectedRight);
        Bitmap out = export();
        assertEquals(MARK, slotPixel(out, 1, 0.75f, 0.25f));
        assertEquals(COLORS[1], slotPixel(out, 1, 0.25f, 0.25f));
        // The other photo is untouched.
        assertEquals(MARK, slotPixel(out, 0, 0.25f, 0.25f));

        // Mirror and flip still act on photo 1, which stays selected. A settle is enough for them.
        // Mirroring brings the mark back to the upper left, and flipping then moves it to the
        // lower left.
        collageView.mirror();
        settle();
        out = export();
        assertEquals(MARK, slotPixel(out, 1, 0.25f, 0.25f));

        collageView.flip();
        settle();
        out = export();
        assertEquals(MARK, slotPixel(out, 1, 0.25f, 0.75f));
        assertEquals(COLORS[1], slotPixel(out, 1, 0.25f, 0.25f));
    }

    @Test
    public void exportAtSaveSizeHasTheRatioShape() throws Exception {
        open(2);
        // 0.75 is width over height: 1080 / 0.75 = 1440.
        collageView.setScale(0.75f);
        settle();
        Bitmap out = export();
        assertEquals(1080, out.getWidth());
        assertEquals(1440, out.getHeight());
    }

    @Test
    public void filterGoesToTheSelectedPhotoOrToAll() throws Exception {
        open(2);
        // The test uses sticker 1 of filter group 2 as a filter whose output isGray accepts.
        StickerGroup group = (StickerGroup) FilterPresets.getFilterGroups(collageView.getContext()).get(2);
        FilterRes mono = (FilterRes) group.getStickers().get(1);
        // Only slot 0 is selected, so the filter reaches photo 0 and photo 1 keeps its colour.
        tap(0);
        runTask(() -> collageView.setFilterRes(mono));
        Bitmap out = export();
        assertTrue(isGray(slotPixel(out, 0, 0.75f, 0.75f)));
        assertEquals(COLORS[1], slotPixel(out, 1, 0.75f, 0.75f));

        // With no photo selected the filter goes to every photo.
        tap(0);
        // The same call now reaches photo 1 too.
        runTask(() -> collageView.setFilterRes(mono));
        out = export();
        assertTrue(isGray(slotPixel(out, 1, 0.75f, 0.75f)));
    }

    @Test
    public void filterKeepsThePhotosPlacement() throws Exception {
        open(2);
        FilterRes mono = (FilterRes) ((StickerGroup) FilterPresets.getFilterGroups(collageView.getContext()).get(2)).getStickers().get(1);
        tap(0);
        // Ten 6-pixel nudges move the photo 60 pixels right: its marked quarter passes the middle.
        for (int i = 0; i < 10; i++) {
            collageView.moveSelectedRight();
        }
        runTask(() -> collageView.setFilterRes(mono));
        Bitmap out = export();
        // After the nudges, the mark reaches 0.7 across the slot. The pixel there is grey and
        // equals the one at 0.25, which shows that the filtered photo kept its offset.
        assertTrue(isGray(slotPixel(out, 0, 0.7f, 0.25f)));
        assertEquals(slotPixel(out, 0, 0.25f, 0.25f), slotPixel(out, 0, 0.7f, 0.25f));
    }

    @Test
    public void drawingOnlyCollageRendersItsPhotos() throws Exception {
        // This test builds its own setup without filter icons, uris or the listener, and applies
        // the template with the two-argument setCollageRes before the view joins a window.
        ArrayList<PACollageSource> sources = TestPhotos.serveMarked(tmp.newFolder(), MARK, Arrays.copyOf(COLORS, 2));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        loader = new CollageDataLoader(activity, sources, SIZE, SIZE, 60, 60);
        loader.prepare();
        collageView = new PACollageView(activity, null);
        collageView.setSrcBitmaps(loader.getSrcBitmaps());
        collageView.setCollageRes(loader.getCollageResList().get(0), 0);
        FrameLayout root = new FrameLayout(activity);
        root.addView(collageView, new FrameLayout.LayoutParams(SIZE, SIZE));
        activity.setContentView(root);
        settle();
        Bitmap out = export();
        assertEquals(COLORS[0], slotPixel(out, 0, 0.75f, 0.75f));
        assertEquals(MARK, slotPixel(out, 1, 0.25f, 0.25f));
    }
}
