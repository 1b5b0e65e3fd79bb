/*
 * Checks that effect "single1" shifts colour channels sideways, so the black-to-white edge at
 * x=100 splits into a cyan fringe and a blue fringe.
 */
package app.effect;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EffectFiltersTest {
    @Test
    public void glitchEffectSplitsRedAndBlueAsItsDataSays() {
        // black left half, white right half
        Bitmap photo = Bitmap.createBitmap(200, 10, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLACK);
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 10; y++) {
                photo.setPixel(x, y, Color.WHITE);
            }
        }

        Bitmap result = EffectFilters.applySingleEffect(RuntimeEnvironment.getApplication(), photo, "single1");

        // glitch_rgb.data moves red right and blue left by 0.05 of the width, at strength 0.2: 2 px
        assertEquals(Color.rgb(0, 255, 255), result.getPixel(101, 5));
        // At x=102 red is read from x=100, the first white column, so every channel is white
        // again.
        assertEquals(Color.WHITE, result.getPixel(102, 5));
        // Left of the edge only blue, read from two columns to the right at x=100, reaches white.
        assertEquals(Color.rgb(0, 0, 255), result.getPixel(98, 5));
        // At x=97 blue comes from x=99, which is still black.
        assertEquals(Color.BLACK, result.getPixel(97, 5));
    }
}
