/*
 * Drives the full freestyle activity with two generated photos passed in the launch intent. It
 * taps a photo on screen, presses the menu's zoom-in and mirror buttons and samples the exported
 * bitmap. A second test checks that each bottom bar label fits on one line. The pixel helper
 * rebuilds the first preset for two photos with a fixed size of 0.45, so the checks rest on that
 * preset's centres and turns.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libfreestyle.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import data.FreestyleRes;
import media.TestPhotos;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.res.PACollageSource;
import photogrid.photocollagemaker.photoeditor.squarepic.libfreestyle.core.PAFreestyleView;
import photogrid.photocollagemaker.photoeditor.squarepic.ui.PAFreestyleActivity;

@RunWith(RobolectricTestRunner.class)
public class PAAbsFreestyleActivityTest {
    /**
     * Green marks each photo's top-left quarter; photo 0 is red and photo 1 is blue.
     */
    private static final int MARK = Color.GREEN;
    private static final int[] COLORS = {Color.RED, Color.BLUE};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The pixel at (fx, fy) of photo i's square as the first preset places it. */
    private int pixel(Bitmap out, int i, float fx, float fy) {
        FreestyleRes res = new FreestyleRes(2);
        // Takes 0.45 of the short side. On a 1080 px square a photo's square is 486 px, so fx 1.02
        // lies 2 % of that, about 10 px, past the unzoomed right edge.
        float side = 0.45f * Math.min(out.getWidth(), out.getHeight());
        double a = Math.toRadians(res.getRotation(i));
        float dx = (fx - 0.5f) * side;
        float dy = (fy - 0.5f) * side;
        // The offset from the centre is turned by the preset's angle before it is added, so the
        // shares stay on the photo's own axes.
        return out.getPixel((int) (res.getCenterX(i) * out.getWidth() + dx * Math.cos(a) - dy * Math.sin(a)),
                (int) (res.getCenterY(i) * out.getHeight() + dx * Math.sin(a) + dy * Math.cos(a)));
    }

    @Test
    public void menuZoomsInAndMirrorsTheTappedPhoto() throws Exception {
        ArrayList<PACollageSource> sources = TestPhotos.serveMarked(tmp.newFolder(), MARK, COLORS);
        // The photos are handed in under the same extra key the multi picker uses when it starts
        // the collage screen.
        Intent intent = new Intent().putParcelableArrayListExtra("key_selected_media_items", sources);
        Activity activity = Robolectric.buildActivity(PAFreestyleActivity.class, intent).setup().get();
        // Waits for the photos to load, then lets layout and drawing finish.
        TestPhotos.awaitLoaded(activity);
        settle();

        PAFreestyleView freestyleView = activity.findViewById(R.id.freestyle_view);
        // Child 1 is taken as the canvas, and the tap point is measured inside it.
        View canvas = freestyleView.getChildAt(1);
        float x = canvas.getLeft() + 0.75f * canvas.getWidth();
        // Three quarters across and halfway down the canvas: a point on photo 1 in this preset, as
        // the checks below confirm.
        float y = canvas.getTop() + 0.5f * canvas.getHeight();
        long now = SystemClock.uptimeMillis();
        freestyleView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A DOWN and an UP 50 ms apart at the same point make a tap that selects photo 1.
        freestyleView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();

        // The menu buttons act on the photo the tap selected.
        activity.findViewById(R.id.btn_zoom_in).performClick();
        activity.findViewById(R.id.btn_mirror).performClick();
        Bitmap out = freestyleView.exportBitmap();
        // Zoomed in, the photo reaches past its old edge; mirrored, its mark is on the right.
        assertEquals(COLORS[1], pixel(out, 1, 1.02f, 0.75f));
        assertEquals(MARK, pixel(out, 1, 0.75f, 0.25f));
        assertEquals(COLORS[1], pixel(out, 1, 0.25f, 0.25f));
        // Photo 0 is untouched, with its mark still at its top-left.
        assertEquals(MARK, pixel(out, 0, 0.25f, 0.25f));
    }

    @Test
    public void bottomBarLabelsShowOnOneLine() throws Exception {
        ArrayList<PACollageSource> sources = TestPhotos.serveMarked(tmp.newFolder(), MARK, COLORS);
        Intent intent = new Intent().putParcelableArrayListExtra("key_selected_media_items", sources);
        Activity activity = Robolectric.buildActivity(PAFreestyleActivity.class, intent).setup().get();
        // Labels are measured after layout, so the looper is settled; photo loading is not awaited
        // here.
        settle();

        ViewGroup items = activity.findViewById(R.id.bottom_freestyle_items_container);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView label = (TextView) items.getChildAt(i);
            // The label's text is the failure message, naming the label that wrapped.
            assertEquals(label.getText().toString(), 1, label.getLineCount());
        }
    }
}
