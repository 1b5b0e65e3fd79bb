/*
 * Applies frame preset 1 to a FrameView, renders a 1080x720 layer and checks that each edge region
 * shows the colour of its piece image from assets/frame/F1. The centre must stay transparent. It
 * then checks that touching the frame hides the view on press and shows it again on release.
 */
package frame;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

import app.collage.presets.FramePresets;
import resource.FrameItem;

@RunWith(RobolectricTestRunner.class)
public class FrameViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private int pieceColor(String piece) throws Exception {
        try (InputStream in = context.getAssets().open("frame/F1/" + piece + ".png")) {
            // Only the piece's top-left pixel is compared, so each check assumes a piece of one
            // colour.
            return BitmapFactory.decodeStream(in).getPixel(0, 0);
        }
    }

    private MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        // Builds a single-pointer event at (10,10) with no meta state, timed now.
        return MotionEvent.obtain(now, now, action, 10, 10, 0);
    }

    @Test
    public void frameShowsItsPiecesAtTheEdges() throws Exception {
        // Presets must be loaded before getFrames can return the entry used below.
        FramePresets.loadFrames();
        FrameView frameView = new FrameView(context);
        frameView.setFrame((FrameItem) FramePresets.getFrames().get(1), true);

        Bitmap layer = frameView.getFrameBitmap(1080, 720);
        // The corner probes sit 3 px in from each corner: 1076 is 1080-4 and 716 is 720-4.
        assertEquals(pieceColor("l_t"), layer.getPixel(3, 3));
        assertEquals(pieceColor("r_t"), layer.getPixel(1076, 3));
        assertEquals(pieceColor("l_b"), layer.getPixel(3, 716));
        assertEquals(pieceColor("r_b"), layer.getPixel(1076, 716));
        assertEquals(pieceColor("t_c"), layer.getPixel(540, 3));
        assertEquals(pieceColor("b_c"), layer.getPixel(540, 716));
        // x=300 lies between the left corner and the centre, where the repeating fill pieces t_f
        // and b_f are drawn.
        assertEquals(pieceColor("t_f"), layer.getPixel(300, 3));
        assertEquals(pieceColor("b_f"), layer.getPixel(300, 716));
        // A value of 0 is a fully transparent pixel, so the frame leaves the photo area empty.
        assertEquals(0, layer.getPixel(540, 360));

        frameView.onFrameTouch(touch(MotionEvent.ACTION_DOWN));
        // Pressing hides the frame with INVISIBLE, which keeps its layout space, and releasing
        // shows it again.
        assertEquals(View.INVISIBLE, frameView.getVisibility());
        frameView.onFrameTouch(touch(MotionEvent.ACTION_UP));
        assertEquals(View.VISIBLE, frameView.getVisibility());
    }
}
