/*
 * Exercises the freestyle view directly. Photos are generated, then decoded and placed by the
 * first preset through FreestyleMediaHolder. The view is driven by touches and calls, and its
 * exported bitmap is sampled. Every check goes through pixel, which maps a point given as a share
 * of a photo's square to output pixels using that photo's centre, size and turn. A base colour or
 * the green corner found there tells where a photo ended up and which way it faces. The touch
 * helpers feed synthetic events and then idle the main looper, and the select listener records
 * events in order for the selection test.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libfreestyle.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import data.FreestyleMediaHolder;
import data.FreestyleRes;
import media.TestPhotos;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.res.PACollageSource;
import resource.BackgroundRes;
import resource.GlitchRes;

@RunWith(RobolectricTestRunner.class)
public class PAFreestyleViewTest {
    /**
     * Side of the square view in pixels; touch points are preset shares multiplied by it.
     */
    private static final int SIZE = 600;
    /**
     * Colour of each photo's top-left quarter; finding it at another quarter shows a turn or flip.
     */
    private static final int MARK = Color.GREEN;
    /**
     * Base colour of photo i; open(count) takes the first count of them.
     */
    private static final int[] COLORS = {Color.RED, Color.BLUE, Color.MAGENTA};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FreestyleMediaHolder holder;
    private FreestyleRes res;
    private PAFreestyleView freestyleView;
    /**
     * Listener callbacks in arrival order, compared as a list string by the selection test;
     * updates are not recorded.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Square photos of the given colours with their top-left quarter marked, decoded and placed
     * by the first preset as the editor joins them.
     */
    private void open(int count) throws Exception {
        ArrayList<PACollageSource> sources = TestPhotos.serveMarked(tmp.newFolder(), MARK, Arrays.copyOf(COLORS, count));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        holder = new FreestyleMediaHolder(activity, sources);
        holder.prepare();
        res = holder.getFreestyleResList().get(0);
        freestyleView = new PAFreestyleView(activity, null);
        FrameLayout root = new FrameLayout(activity);
        root.addView(freestyleView, new FrameLayout.LayoutParams(SIZE, SIZE));
        activity.setContentView(root);
        freestyleView.setFreestyleDrawers(holder.getBitmaps(), holder.getSizes());
        freestyleView.setFreestyleRes(res);
        freestyleView.setOnFreestyleSelectListener(new PAFreestyleView.OnFreestyleSelectListener() {
            @Override
            public void onFreestyleSelected(FreestyleDrawer drawer) {
                events.add("selected " + drawer.getPhotoIndex());
            }

            @Override
            public void onFreestyleUpdated(FreestyleDrawer drawer) {
            }

            @Override
            public void onFreestyleDismissed() {
                events.add("dismissed");
            }
        });
        // Lets layout and posted drawing work finish before a test touches or exports.
        settle();
    }

    /**
     * Advances the main looper's clock by 500 ms, running delayed tasks as well as queued ones.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * The pixel at (fx, fy) of photo i's square, for the photo centred at (cx, cy) in shares of
     * the picture and turned by degrees.
     */
    private int pixel(Bitmap out, int i, float cx, float cy, float degrees, float fx, float fy) {
        // Side of the photo's square in output pixels. For example, a size of 0.45 on a 1080 px
        // short side gives 486 px, so fx 0.75 lies 121.5 px right of the centre before the turn.
        float side = holder.getSizes().get(i) * Math.min(out.getWidth(), out.getHeight());
        double a = Math.toRadians(degrees);
        float dx = (fx - 0.5f) * side;
        float dy = (fy - 0.5f) * side;
        // Turns the offset (dx, dy) by the angle with the usual rotation matrix and adds it to the
        // centre in pixels. At 90 degrees, an offset to the right becomes one downward.
        return out.getPixel((int) (cx * out.getWidth() + dx * Math.cos(a) - dy * Math.sin(a)),
                (int) (cy * out.getHeight() + dx * Math.sin(a) + dy * Math.cos(a)));
    }

    private int placed(Bitmap out, int i, float fx, float fy) {
        // Uses the preset's own centre and turn, so after a rotate or flip the marked quarter
        // shows up at another share of the same square.
        return pixel(out, i, res.getCenterX(i), res.getCenterY(i), res.getRotation(i), fx, fy);
    }

    private void touch(float... points) {
        long now = SystemClock.uptimeMillis();
        // Points come as x, y pairs. The first pair is sent as DOWN, the last as UP and any
        // between as MOVE, each 20 ms after the one before. With a single pair only a DOWN is
        // sent.
        for (int p = 0; p < points.length; p += 2) {
            int action = p == 0 ? MotionEvent.ACTION_DOWN
                    : p == points.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            freestyleView.dispatchTouchEvent(MotionEvent.obtain(now, now + p * 10L, action, points[p], points[p + 1], 0));
        }
        settle();
    }

    private void tapPhoto(int i) {
        // Presses and lifts at the photo's centre: a tap with no movement.
        touch(res.getCenterX(i) * SIZE, res.getCenterY(i) * SIZE, res.getCenterX(i) * SIZE, res.getCenterY(i) * SIZE);
    }

    @Test
    public void layoutPlacesEachPhoto() throws Exception {
        open(3);
        Bitmap out = freestyleView.exportBitmap();
        for (int i = 0; i < 3; i++) {
            // The lower-right quarter shows the base colour and the upper-left shows the mark, so
            // each photo sits upright at its preset place.
            assertEquals(COLORS[i], placed(out, i, 0.75f, 0.75f));
            assertEquals(MARK, placed(out, i, 0.25f, 0.25f));
        }
        // The short last row is centred, which leaves its corners empty.
        assertEquals(0xffe4d8c0, out.getPixel(60, 1020));
    }

    @Test
    public void draggingMovesThePhoto() throws Exception {
        open(2);
        float x = res.getCenterX(1) * SIZE;
        float y = res.getCenterY(1) * SIZE;
        // Drags photo 1 down 120 px in two 60 px steps and lifts there.
        touch(x, y, x, y + 60, x, y + 120, x, y + 120);
        Bitmap out = freestyleView.exportBitmap();
        // The view is 600 px high, so 120 px adds 120 / 600 = 0.2 of the picture height to the
        // centre's share.
        float cy = res.getCenterY(1) + 120f / SIZE;
        assertEquals(MARK, pixel(out, 1, res.getCenterX(1), cy, res.getRotation(1), 0.25f, 0.25f));
        assertEquals(COLORS[1], pixel(out, 1, res.getCenterX(1), cy, res.getRotation(1), 0.75f, 0.75f));
        // Photo 0 must stay where the preset put it.
        assertEquals(MARK, placed(out, 0, 0.25f, 0.25f));
    }

    @Test
    public void rotateAndFlipChangeOnlyTheSelectedPhoto() throws Exception {
        open(2);
        tapPhoto(1);
        // A tap on an unselected photo reports it as selected.
        assertEquals("[selected 1]", events.toString());
        freestyleView.rotateFreestyle(90f);
        Bitmap out = freestyleView.exportBitmap();
        // After a 90 degree turn, the top-left mark is found where the frame's top-right quarter
        // was.
        assertEquals(MARK, placed(out, 1, 0.75f, 0.25f));
        assertEquals(COLORS[1], placed(out, 1, 0.25f, 0.25f));

        freestyleView.flipFreestyle();
        out = freestyleView.exportBitmap();
        // The flip then mirrors the photo left to right, bringing the mark back to the top-left
        // and the base colour to the top-right.
        assertEquals(MARK, placed(out, 1, 0.25f, 0.25f));
        assertEquals(COLORS[1], placed(out, 1, 0.75f, 0.25f));
        // Photo 0 was never selected and keeps its preset look.
        assertEquals(MARK, placed(out, 0, 0.25f, 0.25f));
    }

    @Test
    public void selectionEndsSilentlyOnlyWhenTheCallerClearsIt() throws Exception {
        open(2);
        tapPhoto(0);
        // A clear made by the caller fires no dismissed event, as the event list at the end shows.
        freestyleView.clearSelection();
        assertNull(freestyleView.getCurSelectedFreestyleDrawer());
        // With nothing selected the menu's moves do nothing.
        freestyleView.rotateFreestyle(90f);
        assertEquals(MARK, placed(freestyleView.exportBitmap(), 0, 0.25f, 0.25f));

        // From here, a tap on photo 0 selects it and a second tap on it dismisses it. A tap on
        // photo 1 then selects that photo, and a tap at (10, 10), off the photos, dismisses it.
        tapPhoto(0);
        tapPhoto(0);
        tapPhoto(1);
        touch(10, 10, 10, 10);
        assertEquals("[selected 0, selected 0, dismissed, selected 1, dismissed]", events.toString());
    }

    private void applyGlitch(GlitchRes glitch) throws InterruptedException {
        // The glitch runs as an async task, so the test waits up to 10 s for its end callback
        // before reading the bitmap, then settles any main-looper work queued meanwhile.
        CountDownLatch ended = new CountDownLatch(1);
        freestyleView.setOnAsyncTaskListener(new PAFreestyleView.OnAsyncTaskListener() {
            @Override
            public void onAsyncTaskStart(PAFreestyleView view) {
            }

            @Override
            public void onAsyncTaskEnd(PAFreestyleView view) {
                ended.countDown();
            }
        });
        freestyleView.setGlitchRes(glitch);
        assertTrue(ended.await(10, TimeUnit.SECONDS));
        settle();
    }

    private MotionEvent press(int action) {
        long now = SystemClock.uptimeMillis();
        // A press at the origin, sent straight to handleTouch for the compare.
        return MotionEvent.obtain(now, now, action, 0, 0, 0);
    }

    @Test
    public void glitchGoesToTheSelectedPhotoElseToAllAndCompareShowsTheSource() throws Exception {
        open(2);
        // The negative glitch inverts colours, so blue turns yellow and red turns cyan.
        GlitchRes negative = new GlitchRes.Builder().setName("Negative")
                .setData("file:///android_asset/glitch/glitch_negative.data").setStrength(1f).build();
        tapPhoto(1);
        applyGlitch(negative);
        Bitmap out = freestyleView.exportBitmap();
        // Only the selected photo 1 is inverted; photo 0 keeps red.
        assertEquals(Color.YELLOW, placed(out, 1, 0.75f, 0.75f));
        assertEquals(COLORS[0], placed(out, 0, 0.75f, 0.75f));

        // While pressed, compare shows the unglitched source; the UP that follows ends the
        // compare.
        freestyleView.handleTouch(press(MotionEvent.ACTION_DOWN));
        assertEquals(COLORS[1], placed(freestyleView.exportBitmap(), 1, 0.75f, 0.75f));
        freestyleView.handleTouch(press(MotionEvent.ACTION_UP));

        // Each photo's glitch runs on its source, so photo 1 is not inverted twice.
        freestyleView.clearSelection();
        // With nothing selected, the glitch goes to every photo.
        applyGlitch(negative);
        out = freestyleView.exportBitmap();
        assertEquals(Color.CYAN, placed(out, 0, 0.75f, 0.75f));
        assertEquals(Color.YELLOW, placed(out, 1, 0.75f, 0.75f));
    }

    @Test
    public void backgroundAndBorderShowInTheRender() throws Exception {
        open(2);
        Bitmap bg = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        bg.eraseColor(Color.CYAN);
        BackgroundRes bgRes = new BackgroundRes();
        bgRes.setBitmap(bg);
        freestyleView.setBgRes(bgRes);
        freestyleView.setBorderColor(Color.WHITE);
        freestyleView.setBorderWidth(50);
        settle();
        Bitmap out = freestyleView.exportBitmap();
        // Width 50 of 100 is a tenth of the photo's side.
        assertEquals(Color.WHITE, placed(out, 0, 0.5f, -0.05f));
        // A tenth further out, past the border, the cyan background shows.
        assertEquals(Color.CYAN, placed(out, 0, 0.5f, -0.15f));
        // Just inside the top edge the photo itself shows, so the border lies outside the photo.
        assertEquals(COLORS[0], placed(out, 0, 0.75f, 0.05f));
    }

    @Test
    public void exportKeepsTheCanvasRatio() throws Exception {
        open(2);
        // A ratio of 1.5 gives an export 1.5 times as wide as its 1080 px height.
        freestyleView.setRatio(1.5f);
        settle();
        Bitmap out = freestyleView.exportBitmap();
        assertEquals(1620, out.getWidth());
        assertEquals(1080, out.getHeight());
        // Centres are shares of width and height, so each photo keeps its place and stays upright
        // on the wider canvas.
        for (int i = 0; i < 2; i++) {
            assertEquals(COLORS[i], placed(out, i, 0.75f, 0.75f));
            assertEquals(MARK, placed(out, i, 0.25f, 0.25f));
        }
    }

    @Test
    public void newDrawersResetTheSavedBackgroundAsTheShownOne() throws Exception {
        open(3);
        BackgroundRes blue = new BackgroundRes();
        blue.setColor(Color.BLUE);
        freestyleView.setBgRes(blue);
        // Sets the drawers again after a blue background. The test then expects the exported empty
        // corner to match whatever colour the view shows, not blue as such.
        freestyleView.setFreestyleDrawers(holder.getBitmaps(), holder.getSizes());
        freestyleView.setFreestyleRes(res);
        settle();
        // Child 0's ColorDrawable colour is taken as the shown background, which the export must
        // match.
        int shown = ((ColorDrawable) freestyleView.getChildAt(0).getBackground()).getColor();
        // (60, 1020) is the empty corner beside the centred short last row of the three-photo
        // layout.
        assertEquals(shown, freestyleView.exportBitmap().getPixel(60, 1020));
    }

    @Test
    public void fitWholeViewSetBeforeLayoutTakesTheViewsShape() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        freestyleView = new PAFreestyleView(activity, null);
        // Ratio 0 is set before the view is added, so the canvas must take the view's own 600 x
        // 300 shape once laid out.
        freestyleView.setRatio(0f);
        FrameLayout root = new FrameLayout(activity);
        root.addView(freestyleView, new FrameLayout.LayoutParams(SIZE, SIZE / 2));
        activity.setContentView(root);
        settle();
        // Child 1, the canvas, spans the view's full width.
        assertEquals(SIZE, freestyleView.getChildAt(1).getWidth());
        Bitmap out = freestyleView.exportBitmap();
        // The export keeps the 2:1 shape, at 2160 x 1080.
        assertEquals(2160, out.getWidth());
        assertEquals(1080, out.getHeight());
    }
}
