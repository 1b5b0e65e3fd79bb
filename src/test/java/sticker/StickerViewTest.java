/*
 * Checks StickerView's gestures on a 400x400 view. One red 100x100 sticker is added, dragged 50 px
 * right, doubled by its bottom-right handle, turned a quarter, then deleted by a tap on a handle.
 * Each step is read back from getStickerBitmap or from the sticker's matrix. touch sends one event
 * and returns whether the view consumed it, and a counter records each call to the border
 * listener.
 */
package sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    private boolean touch(StickerView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * The single move delivers the whole displacement in one step.
     */
    private void drag(StickerView view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    @Test
    public void stickerMovesScalesRotatesAndIsDeleted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StickerView view = new StickerView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(400, 400));
        activity.setContentView(root);
        // Idling lets the 400x400 layout happen before addSticker sizes the sticker from the view.
        shadowOf(Looper.getMainLooper()).idle();
        int[] borderShown = {0};
        view.setOnStickerBorderWillShowListener(() -> borderShown[0]++);

        Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        view.addSticker(red);
        // Centred at 40% of the 400 px side: 160 x 160 from (120, 120).
        assertEquals(1, borderShown[0]);
        assertEquals(Color.RED, view.getStickerBitmap(400, 400).getPixel(200, 200));

        drag(view, 200, 200, 250, 200);
        Bitmap moved = view.getStickerBitmap(400, 400);
        // After the move the sticker spans x 170 to 330, so x 140 is transparent and x 320 is red.
        assertEquals(0, moved.getPixel(140, 200));
        assertEquals(Color.RED, moved.getPixel(320, 200));

        // The bottom-right handle, dragged outwards along the diagonal, doubles the size.
        drag(view, 330, 280, 410, 360);
        Bitmap scaled = view.getStickerBitmap(400, 400);
        // Doubling about the centre (250, 200) turns the 80 px half-size into 160, so the sticker
        // spans x 90 to 410 and y 40 to 360.
        assertEquals(Color.RED, scaled.getPixel(120, 130));
        assertEquals(Color.RED, scaled.getPixel(395, 350));

        // A quarter turn of the handle round the centre (250, 200) takes the bitmap's top-left
        // corner from (90, 40) to (410, 40).
        drag(view, 410, 360, 90, 360);
        float[] topLeft = {0, 0};
        // Mapping (0, 0) through the drawable's matrix gives where the bitmap's top-left corner
        // landed.
        view.getStickers().get(0).getStickerDrawable().getTransform().getMatrix().mapPoints(topLeft);
        assertEquals(410, topLeft[0], 0.5f);
        assertEquals(40, topLeft[1], 0.5f);

        // A touch beside the sticker is left to the views below and clears the selection.
        assertFalse(touch(view, MotionEvent.ACTION_DOWN, 5, 395));

        // Touching the sticker selects it again, the border listener's second call after
        // addSticker.
        touch(view, MotionEvent.ACTION_DOWN, 250, 200);
        assertEquals(2, borderShown[0]);
        // That corner, now at (410, 40), holds the handle that deletes; the tap is consumed even
        // though it lies past the 400 px edge.
        assertTrue(touch(view, MotionEvent.ACTION_DOWN, 410, 40));
        assertTrue(view.getStickers().isEmpty());
    }
}
