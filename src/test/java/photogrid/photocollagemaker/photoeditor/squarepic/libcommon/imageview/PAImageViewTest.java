/*
 * A Robolectric test of the image view's placement matrix for a 100x50 bitmap in a 200x200 view.
 * origin maps the bitmap's (0, 0) through the image matrix, so each check reads where its top-left
 * corner is drawn after default fill, CENTER_INSIDE, zoom, translate and reset. The same test
 * checks that a tap reaches the gesture listener.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.imageview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PAImageViewTest {

    private static float[] origin(PAImageView view) {
        float[] point = {0, 0};
        view.getImageLocation().getMatrix().mapPoints(point);
        return point;
    }

    @Test
    public void tapReachesTheListenerAndZoomMovesTheImage() {
        PAImageView view = new PAImageView(RuntimeEnvironment.getApplication());
        view.setBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        // After layout, fill scales by 200 / 50 = 4. The 400x200 image is centred, which puts its
        // left edge at -100.
        view.layout(0, 0, 200, 200);
        // Fills the view by default; CENTER_INSIDE shows all of the bitmap.
        assertArrayEquals(new float[]{-100, 0}, origin(view), 0.01f);
        view.setScaleType(PAImageView.ScaleType.ScaleMode.CENTER_INSIDE);
        // CENTER_INSIDE scales by 200 / 100 = 2. The 200x100 image is centred vertically at y 50.
        assertArrayEquals(new float[]{0, 50}, origin(view), 0.01f);

        List<PAImageView> tapped = new ArrayList<>();
        view.setOnSPImageViewGestureListener((v, e) -> tapped.add(v));
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 50, 50, 0));
        // The tap at (50, 50) is expected to call the listener with the view itself.
        assertSame(view, tapped.get(0));

        // Zooming by 2 about the view centre (100, 100) takes the corner from (0, 50) to (100 + (0
        // - 100) * 2, 100 + (50 - 100) * 2) = (-100, 0).
        view.zoom(2f);
        assertArrayEquals(new float[]{-100, 0}, origin(view), 0.01f);
        view.translate(10, 5);
        // The translation is added after the zoom: (-100 + 10, 0 + 5).
        assertArrayEquals(new float[]{-90, 5}, origin(view), 0.01f);
        view.reset();
        // Reset returns to the CENTER_INSIDE placement, so the scale type survives it.
        assertArrayEquals(new float[]{0, 50}, origin(view), 0.01f);
    }
}
