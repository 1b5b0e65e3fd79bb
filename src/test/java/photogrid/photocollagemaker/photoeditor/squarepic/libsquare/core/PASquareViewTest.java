/*
 * Tests the square editor view on a 400 x 400 screen view. It covers fitting and the original
 * ratio, the border, rotate, flip and zoom, stickers and strokes, filter, adjust and light, and
 * each adjust tool run on raw pixels. Most checks sample the result bitmap, whose short side is
 * 1080 px here, at points worked out from the photo's layout, and layers drawn at screen size are
 * mapped into it by scale. Filter and adjust renders finish later, so awaitRender polls until the
 * centre pixel changes. Light and compare are read from the on-screen drawing.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libsquare.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.collage.presets.FilterPresets;
import app.collage.presets.LightPresets;
import graffiti.GraffitiView;
import group.StickerGroup;
import resource.AdjustItem;
import resource.BackgroundRes;
import resource.FilterRes;
import resource.LightItem;

@RunWith(RobolectricTestRunner.class)
public class PASquareViewTest {
    private PASquareView view;

    /** A 400 x 400 square view on screen. */
    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PASquareView(activity, null);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(400, 400));
        activity.setContentView(root);
        idle();
    }

    private static void idle() {
        // Runs only queued main-looper tasks, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap solid(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Left half red, right half blue. */
    private static Bitmap halves(int w, int h) {
        // The side a colour is found on shows how the photo is placed.
        Bitmap bitmap = solid(w, h, Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(bitmap).drawRect(0, 0, w / 2f, h, red);
        return bitmap;
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private void imageBackground(int color) {
        BackgroundRes bg = new BackgroundRes();
        // An image background of one colour, which shows wherever the photo does not cover.
        bg.setBitmap(solid(10, 10, color));
        view.setBgRes(bg);
    }

    @Test
    public void squareFitsThePhotoOverTheBackgroundAndOriginalTakesItsRatio() {
        view.setSrc(halves(200, 100));
        BackgroundRes colour = new BackgroundRes();
        colour.setColor(Color.GREEN);
        view.setBgRes(colour);
        // Scale 1 gives the square output; scale -1 below takes the photo's own ratio.
        view.setScale(1);
        idle();

        // The 2:1 photo fits a 1080 square as 1080 x 540 from y 270; the background fills the rest.
        Bitmap square = view.getResultBitmap();
        assertEquals(1080, square.getWidth());
        assertEquals(1080, square.getHeight());
        assertEquals(Color.GREEN, square.getPixel(540, 100));
        assertEquals(Color.GREEN, square.getPixel(540, 1000));
        assertEquals(Color.RED, square.getPixel(200, 540));
        assertEquals(Color.BLUE, square.getPixel(900, 540));
        assertEquals(0, view.getStickerView().getTop());
        // In the square case the sticker layer covers the whole 400 px view.
        assertEquals(400, view.getStickerView().getHeight());

        view.setScale(-1);
        idle();
        Bitmap original = view.getResultBitmap();
        // The 2:1 photo gives 2160 x 1080, keeping a 1080 px short side.
        assertEquals(2160, original.getWidth());
        assertEquals(1080, original.getHeight());
        // Near both corners the photo's halves fill the edge, so no background shows.
        assertEquals(Color.RED, original.getPixel(5, 5));
        assertEquals(Color.BLUE, original.getPixel(2154, 1074));
        // On screen the layers cover the 400 x 200 content centred in the view.
        assertEquals(100, view.getStickerView().getTop());
        assertEquals(200, view.getStickerView().getHeight());
    }

    @Test
    public void borderColourAndWidthReachTheEdges() {
        view.setSrc(solid(100, 100, Color.BLUE));
        view.setBorderColor(Color.YELLOW);
        view.setBorderWidth(100);

        // Width 100 of a 1080 short side.
        Bitmap result = view.getResultBitmap();
        assertEquals(Color.YELLOW, result.getPixel(0, 540));
        // Pixels 95 and 105 bracket the 100 px band, with border just inside it and photo just
        // outside.
        assertEquals(Color.YELLOW, result.getPixel(95, 540));
        // The bottom row is border too, so the band runs along more than one edge.
        assertEquals(Color.YELLOW, result.getPixel(540, 1079));
        assertEquals(Color.BLUE, result.getPixel(105, 540));
    }

    @Test
    public void rotateFlipAndZoomMoveTheMarkedCorner() {
        Bitmap photo = solid(100, 100, Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // Red marks the photo's top-left quarter. The green background shows only where the photo
        // no longer covers a point.
        new Canvas(photo).drawRect(0, 0, 50, 50, red);
        view.setSrc(photo);
        imageBackground(Color.GREEN);

        view.rotateRight();
        Bitmap turned = view.getResultBitmap();
        // Turned right, the red quarter moves to the top-right.
        assertEquals(Color.RED, turned.getPixel(1000, 80));
        assertEquals(Color.BLUE, turned.getPixel(80, 80));

        view.flipVertical();
        // A vertical flip takes it to the bottom-right, and a horizontal flip then takes it to the
        // bottom-left.
        assertEquals(Color.RED, view.getResultBitmap().getPixel(1000, 1000));
        view.flipHorizontal();
        assertEquals(Color.RED, view.getResultBitmap().getPixel(80, 1000));
        view.rotateLeft();
        // Turning left brings the bottom-left quarter to the bottom-right.
        assertEquals(Color.RED, view.getResultBitmap().getPixel(1000, 1000));

        view.zoomOut();
        // Zoomed out, the corner shows the green background; zooming in covers it again with the
        // photo's blue quarter.
        assertEquals(Color.GREEN, view.getResultBitmap().getPixel(5, 5));
        view.zoomIn();
        assertEquals(Color.BLUE, view.getResultBitmap().getPixel(5, 5));
    }

    @Test
    public void stickerAndStrokeShowInTheResult() {
        view.setSrc(solid(100, 100, Color.BLUE));
        // A 50 x 50 green sticker, expected at the result's centre below.
        view.addSticker(solid(50, 50, Color.GREEN));

        GraffitiView graffiti = view.getGraffitiView();
        graffiti.setInterceptTouchEvent(true);
        graffiti.setDrawColor(Color.YELLOW);
        graffiti.setPaintWidth(20);
        // A 20 px yellow stroke along y 40, from x 20 to x 120 in the 400 px layer.
        graffiti.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20, 40));
        graffiti.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 120, 40));
        graffiti.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 120, 40));

        // The 400 px layers scale by 2.7 into the 1080 result.
        Bitmap result = view.getResultBitmap();
        assertEquals(Color.GREEN, result.getPixel(540, 540));
        // Layer point (70, 40) on the stroke scales to (189, 108). (189, 300) is about layer y
        // 111, well below the stroke, so the photo shows there.
        assertEquals(Color.YELLOW, result.getPixel(189, 108));
        assertEquals(Color.BLUE, result.getPixel(189, 300));
    }

    /**
     * Draws the view as shown on screen into a 400 x 400 bitmap, whose centre is (200, 200).
     */
    private Bitmap screen() {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Polls the result, bounded, until a render has changed its centre pixel; returns that pixel. */
    private int awaitRender(int before) throws InterruptedException {
        int pixel = before;
        // Makes at most 3000 tries of 10 ms, about 30 s. If nothing changes, the returned pixel
        // still equals before and the caller's assertion fails.
        for (int i = 0; i < 3000 && pixel == before; i++) {
            Thread.sleep(10);
            idle();
            pixel = view.getResultBitmap().getPixel(540, 540);
        }
        return pixel;
    }

    @Test
    public void filterAdjustAndLightChangePixelsAndCompareShowsTheOriginalWhilePressed() throws Exception {
        view.setSrc(solid(100, 100, 0xFFC04020));

        // Group 2 of the filter presets and its sticker 1 are taken as the filter under test.
        StickerGroup cool = (StickerGroup) FilterPresets.getFilterGroups(view.getContext()).get(2);
        FilterRes mono = (FilterRes) cool.getStickers().get(1);
        view.setFilter(mono, false);
        int filtered = awaitRender(0xFFC04020);
        // Equal red, green and blue show that the filter made the pixel gray.
        assertEquals(Color.red(filtered), Color.blue(filtered));
        assertEquals(Color.red(filtered), Color.green(filtered));
        // At intensity 0 the filter leaves the source colour unchanged.
        mono.setIntensity(0);
        view.setFilter(mono, true);
        assertEquals(0xFFC04020, awaitRender(filtered));

        AdjustItem brightness = new AdjustItem();
        brightness.setType(AdjustItem.Type.BRIGHTNESS);
        brightness.setValue(50);
        view.setAdjust(brightness, false);
        // Brightness 50 adds 0x28 to each channel: C0 becomes E8, 40 becomes 68 and 20 becomes 48.
        assertEquals(0xFFE86848, awaitRender(0xFFC04020));
        // The screen drawing shows the same adjusted colour.
        assertEquals(0xFFE86848, screen().getPixel(200, 200));

        // The light brightens by a screen blend.
        LightPresets.loadLights();
        view.setLight((LightItem) LightPresets.getLights().get(1), false);
        int lit = screen().getPixel(200, 200);
        // Each channel rises above the adjusted colour.
        assertTrue(Color.red(lit) > 0xE8 && Color.green(lit) > 0x68 && Color.blue(lit) > 0x48);

        view.handleCompareTouch(touch(MotionEvent.ACTION_DOWN, 0, 0));
        // While pressed, compare shows the unedited source on screen; on release the lit colour
        // returns.
        assertEquals(0xFFC04020, screen().getPixel(200, 200));
        view.handleCompareTouch(touch(MotionEvent.ACTION_UP, 0, 0));
        assertEquals(lit, screen().getPixel(200, 200));
    }

    /** Runs one adjust tool over a row of pixels. */
    private static int[] adjust(AdjustItem.Type type, int value, int... row) {
        int[] pixels = row.clone();
        // The row is treated as an image of width row.length and height 1. Working on a copy
        // leaves the caller's array as given.
        new AdjustEffect(type, value).process(pixels, pixels.length, 1);
        return pixels;
    }

    @Test
    public void eachAdjustToolMovesThePixelsItsOwnWay() {
        int dark = 0xFF402010;
        int light = 0xFFC0A080;
        // Exposure 100 doubles each channel: 40, 20 and 10 become 80, 40 and 20.
        assertEquals(0xFF804020, adjust(AdjustItem.Type.EXPOSURE, 100, dark)[0]);
        // White balance 50 raises red from 0x40 to 0x4F, keeps green and lowers blue from 0x10 to
        // 0x01.
        assertEquals(0xFF4F2001, adjust(AdjustItem.Type.WHITE_BALANCE, 50, dark)[0]);
        int[] contrast = adjust(AdjustItem.Type.CONTRAST, 50, dark, light);
        // Contrast spreads the two pixels apart: the dark red falls and the light red rises.
        assertTrue(Color.red(contrast[0]) < 0x40 && Color.red(contrast[1]) > 0xC0);
        int gray = adjust(AdjustItem.Type.SATURATION, -100, light)[0];
        // Saturation -100 leaves the light pixel gray.
        assertTrue(Color.red(gray) == Color.green(gray) && Color.green(gray) == Color.blue(gray));
        int[] highlight = adjust(AdjustItem.Type.HIGHLIGHT, 100, dark, light);
        int[] shadow = adjust(AdjustItem.Type.SHADOW, 100, dark, light);
        // Highlight lifts the light pixel's red more than the dark pixel's; shadow does the
        // opposite.
        assertTrue(Color.red(highlight[1]) - 0xC0 > Color.red(highlight[0]) - 0x40);
        assertTrue(Color.red(shadow[0]) - 0x40 > Color.red(shadow[1]) - 0xC0);
        // A bright dot on a dark row stands out more.
        int[] sharpened = adjust(AdjustItem.Type.SHARPEN, 50, dark, 0xFF808080, dark);
        assertTrue(Color.red(sharpened[1]) > 0x80 && Color.red(sharpened[0]) < 0x40);
    }
}
