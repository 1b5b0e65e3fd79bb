/*
 * Checks the blend items through EffectProcessor.apply on one-pixel bitmaps, so each result can be
 * worked out by hand from a blend formula. It also checks that an identity lookup table returns a
 * 256-colour photo unchanged, and that AdjustItem applies its child items in the order they were
 * added.
 */
package app.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.processing.EffectProcessor;
import util.BitmapLoader;

@RunWith(RobolectricTestRunner.class)
public class EffectItemTest {
    /**
     * BASE is the photo pixel and TOP is the texture pixel in every blend check.
     */
    private static final int BASE = Color.rgb(200, 100, 40);
    private static final int TOP = Color.rgb(60, 180, 128);

    private static Bitmap solid(int color) {
        return Bitmap.createBitmap(new int[] {color}, 1, 1, Bitmap.Config.ARGB_8888);
    }

    /**
     * Each call sets a fresh one-pixel texture and a strength on the item, then applies it to a
     * new BASE pixel. No earlier result carries over between calls.
     */
    private static int blend(EffectItem item, int texture, float strength) {
        item.setBitmap(solid(texture));
        item.setStrength(strength);
        return EffectProcessor.apply(solid(BASE), item).getPixel(0, 0);
    }

    @Test
    public void blendModesGiveTheirFormulasPixel() {
        assertEquals(TOP, blend(new NormalItem(), TOP, 1.0F));
        // Half strength averages the two pixels per channel: (200+60)/2=130, (100+180)/2=140,
        // (40+128)/2=84.
        assertEquals(Color.rgb(130, 140, 84), blend(new NormalItem(), TOP, 0.5F));
        // Darken takes the smaller value in each channel: min(200,60)=60, min(100,180)=100,
        // min(40,128)=40.
        assertEquals(Color.rgb(60, 100, 40), blend(new DarkItem(), TOP, 1.0F));
        // 255 - (255 - b)(255 - t) / 255
        assertEquals(Color.rgb(213, 209, 148), blend(new ScreenItem(), TOP, 1.0F));
        // light channels screen twice, dark ones multiply twice
        assertEquals(Color.rgb(171, 141, 40), blend(new OverlayItem(), TOP, 1.0F));
        // a transparent texture leaves the photo as it is
        assertEquals(BASE, blend(new ScreenItem(), Color.TRANSPARENT, 1.0F));
    }

    @Test
    public void identityLookupLeavesPhotoUnchanged() {
        int[] colors = new int[256];
        for (int i = 0; i < colors.length; i++) {
            // The red and blue channels run in opposite directions and green steps by 7, so the
            // 256 pixels cover a broad spread of colours.
            colors[i] = Color.rgb(i, (i * 7) % 256, 255 - i);
        }
        Bitmap photo = Bitmap.createBitmap(colors, 16, 16, Bitmap.Config.ARGB_8888);
        LookupItem lookup = new LookupItem();
        lookup.setBitmap(BitmapLoader.load(RuntimeEnvironment.getApplication(),
                "file:///android_asset/effect/filter/1/lookup.png"));

        Bitmap result = EffectProcessor.apply(photo, lookup);
        int[] out = new int[256];
        result.getPixels(out, 0, 16, 0, 0, 16, 16);
        // The whole array must match exactly, so the lookup may not drift even one step on any
        // channel.
        assertArrayEquals(colors, out);
    }

    @Test
    public void adjustItemAppliesItemsInOrder() {
        NormalItem gray = new NormalItem();
        gray.setBitmap(solid(Color.rgb(128, 128, 128)));
        DarkItem dark = new DarkItem();
        dark.setBitmap(solid(Color.rgb(200, 50, 200)));

        AdjustItem grayThenDark = new AdjustItem();
        grayThenDark.addItem(gray);
        grayThenDark.addItem(dark);
        // Gray first turns the pixel into (128,128,128). Darken against (200,50,200) then keeps
        // the smaller value per channel, giving (128,50,128).
        assertEquals(Color.rgb(128, 50, 128), EffectProcessor.apply(solid(BASE), grayThenDark).getPixel(0, 0));

        AdjustItem darkThenGray = new AdjustItem();
        darkThenGray.addItem(dark);
        darkThenGray.addItem(gray);
        // In the reverse order, darken gives (200,50,40), and the gray layer applied last covers
        // it completely.
        assertEquals(Color.rgb(128, 128, 128), EffectProcessor.apply(solid(BASE), darkThenGray).getPixel(0, 0));
    }
}
