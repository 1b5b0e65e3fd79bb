package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.glitch.GlitchItem;

@RunWith(RobolectricTestRunner.class)
public class EffectRendererTest {
    private Bitmap result;
    private Looper resultLooper;
    private int starts;

    @Test
    public void deliversResultToListenerOnMainLooper() throws InterruptedException {
        Bitmap src = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.rgb(10, 20, 30));
        EffectRenderer renderer = new EffectRenderer();
        renderer.setListener(new EffectRenderer.Listener() {
            @Override
            public void onResult(Bitmap bitmap) {
                result = bitmap;
                resultLooper = Looper.myLooper();
            }

            @Override
            public void onStart() {
                starts++;
            }
        });
        renderer.setSrc(src);
        renderer.setEffect(new GlitchItem("invert"));
        renderer.render();

        for (int i = 0; i < 500 && result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(result);
        assertSame(Looper.getMainLooper(), resultLooper);
        assertEquals(1, starts);
        assertEquals(Color.rgb(245, 235, 225), result.getPixel(2, 2));
    }
}
