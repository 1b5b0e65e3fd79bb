/*
 * Robolectric tests that each bottom panel hands the user's choice to its listener. Each test
 * builds one panel, records the listener's calls in a list, shows the panel full width with
 * showPanel and drives it with clickItem on a list position or dragTo on a seek bar. Checks read
 * the recorded calls, or a layer the listener feeds.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.collage.presets.ColorPalette;
import app.collage.presets.LightPresets;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
import resource.AdjustItem;
import resource.BackgroundRes;
import resource.BorderItem;
import resource.ColorItem;
import resource.FrameItem;
import resource.LightItem;
import resource.ScaleItem;

@RunWith(RobolectricTestRunner.class)
public class PanelListenerTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void showPanel(FuncView panel) {
        // Full width and wrap-content height, like a bottom panel; show and an idle then let its
        // lists bind.
        activity.setContentView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        panel.show();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickItem(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for positions not laid out, so the list
        // scrolls there and idles before clicking.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses and lifts the seek bar inside a count seek bar at the given fraction of its track. */
    private static void dragTo(View countBar, float fraction) {
        SeekBar seekBar = countBar.findViewById(R.id.seekbar);
        // The seek bar's track excludes its padding. With width 300 and 20-pixel padding on each
        // side, 0.4 gives x = 20 + 260 * 0.4 = 124.
        float x = seekBar.getPaddingLeft() + (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) * fraction;
        long time = SystemClock.uptimeMillis();
        // Down then up at the same x lets the bar jump to that point; y 5 stays near the top edge.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 5, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void ratioPanelHandsOnThePickedRatio() {
        RatioFuncView panel = new RatioFuncView(activity);
        List<ScaleItem> picked = new ArrayList<>();
        panel.setOnScaleListener(picked::add);
        showPanel(panel);

        clickItem(panel.findViewById(R.id.list_scale), 3);
        assertEquals(1, picked.size());
        // Position 3 is expected to hand on 0.5625 exactly.
        assertEquals(0.5625f, picked.get(0).getScale(), 0.0f);

        // The ratio already chosen is not handed on again.
        clickItem(panel.findViewById(R.id.list_scale), 3);
        assertEquals(1, picked.size());
    }

    @Test
    public void lightPanelHandsOnThePickedLightWithItsIntensity() {
        // Lights are loaded before the panel is built, so its list has entries.
        LightPresets.loadLights();
        LightFuncView panel = new LightFuncView(activity);
        List<Object[]> calls = new ArrayList<>();
        panel.setOnLightListener(new LightFuncView.LightListener() {
            @Override
            public void onLightUpdated(LightItem lightItem) {
                calls.add(new Object[]{lightItem, lightItem == null ? null : lightItem.getIntensity()});
            }

            @Override
            public void onCompareTouch(MotionEvent motionEvent) {
            }

            @Override
            public void onLightSelected(LightItem lightItem, int progress) {
                calls.add(new Object[]{lightItem, lightItem.getIntensity(), progress});
            }
        });
        showPanel(panel);

        // Position 3 is expected to be "L-3", handed on through onLightUpdated at intensity 1.0.
        clickItem(panel.findViewById(R.id.list_light), 3);
        LightItem light = (LightItem) calls.get(0)[0];
        assertEquals("L-3", light.getName());
        assertEquals(1.0f, (Float) calls.get(0)[1], 0.0f);

        View bar = panel.findViewById(R.id.seekbar_adjust_light_progress);
        assertEquals(View.VISIBLE, bar.getVisibility());
        dragTo(bar, 0.4f);
        // Dragging can report more than once, so the last call is read.
        Object[] adjusted = calls.get(calls.size() - 1);
        assertEquals(light, adjusted[0]);
        int progress = (Integer) adjusted[2];
        assertTrue(progress > 0 && progress < 100);
        // Intensity is expected to equal the reported progress divided by 100.
        assertEquals(progress / 100.0f, (Float) adjusted[1], 0.0f);

        // The "none" entry clears the light and hides the slider.
        clickItem(panel.findViewById(R.id.list_light), 0);
        assertNull(calls.get(calls.size() - 1)[0]);
        assertEquals(View.INVISIBLE, bar.getVisibility());
    }

    @Test
    public void framePanelPutsTheChosenFrameOnTheLayer() {
        FrameView panel = new FrameView(activity);
        // frame.FrameView is the drawing layer; the listener forwards selection with
        // setFrame(item, true) and updates with setFrame(item, false).
        frame.FrameView layer = new frame.FrameView(activity);
        List<Integer> positions = new ArrayList<>();
        panel.setOnFrameListener(new FrameView.FrameListener() {
            @Override
            public void onCompareTouch(MotionEvent event) {
                layer.onFrameTouch(event);
            }

            @Override
            public void onFrameSelected(FrameItem item, int position) {
                positions.add(position);
                layer.setFrame(item, true);
            }

            @Override
            public void onFrameUpdated(FrameItem item) {
                layer.setFrame(item, false);
            }
        });
        showPanel(panel);

        clickItem(panel.findViewById(R.id.list_frame), 2);
        // Selecting position 2 is reported once, with its position.
        assertEquals(Collections.singletonList(2), positions);
        assertNotNull(layer.getFrameBitmap(100, 100));
        // The first entry takes the frame off.
        clickItem(panel.findViewById(R.id.list_frame), 0);
        assertNull(layer.getFrameBitmap(100, 100));
    }

    @Test
    public void backgroundPanelHandsOnAColourAndAnImage() {
        BackgroundView panel = new BackgroundView(activity, BackgroundView.BgType.SquareBgType);
        List<BackgroundRes> picked = new ArrayList<>();
        panel.setOnBgListener(picked::add);
        showPanel(panel);

        ViewPager pager = panel.findViewById(R.id.pager_bg);
        // The pager's first child is expected to be the colour list, and its item 2 to match
        // palette colour 2.
        clickItem((RecyclerView) pager.getChildAt(0), 2);
        assertTrue(picked.get(0).isColor());
        assertEquals(((ColorItem) ColorPalette.getInstance().getColors().get(2)).getColor(), picked.get(0).getColor());

        // The indicator's position 1 turns to the image page, whose item 0 hands on a background
        // that is not a colour.
        clickItem(panel.findViewById(R.id.pager_bg_indicator), 1);
        RecyclerView images = (RecyclerView) pager.getChildAt(1);
        clickItem(images, 0);
        BackgroundRes image = picked.get(1);
        assertFalse(image.isColor());
    }

    @Test
    public void blurPanelHandsOnTheBlurredPhotoBetweenStartAndEnd() throws InterruptedException {
        // Black left half, white right half: blurring greys the edge.
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        // Paints the left 100 columns black.
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                photo.setPixel(x, y, Color.BLACK);
            }
        }
        BlurView panel = new BlurView(activity, Collections.singletonList(photo), BackgroundView.BgType.SquareBgType);
        List<Object> calls = new ArrayList<>();
        panel.setOnFuncBlurViewListener(new BlurView.BlurListener() {
            @Override
            public void onBlurBackground(BackgroundRes res) {
                calls.add(res);
            }

            @Override
            public void onBlurStarted() {
                calls.add("started");
            }

            @Override
            public void onBlurFinished() {
                calls.add("finished");
            }
        });
        showPanel(panel);

        clickItem(panel.findViewById(R.id.blur_list), 0);
        // Polls about 30 seconds in 10 ms steps until three calls arrive, idling the main looper
        // each time so callbacks posted to it run.
        for (int i = 0; i < 3000 && calls.size() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The expected order is start, the blurred background, then finish.
        assertEquals("started", calls.get(0));
        assertEquals("finished", calls.get(2));
        Bitmap blurred = ((BackgroundRes) calls.get(1)).getBitmap(activity, 200, 100);
        // Column 100 lies on the black-white edge, so its red channel is expected to be neither
        // near 0 nor near 255. Column 2 lies far from the edge and stays black.
        int edge = Color.red(blurred.getPixel(100, 50));
        assertTrue(edge > 40 && edge < 215);
        assertEquals(Color.BLACK, blurred.getPixel(2, 50));
    }

    @Test
    public void borderPanelHandsOnColourAndWidth() {
        BorderView panel = new BorderView(activity);
        List<Object> calls = new ArrayList<>();
        panel.setOnFreeStyleFuncBorderViewListener(new BorderView.BorderListener() {
            @Override
            public void onBorderColor(BorderItem item) {
                calls.add(item.getColor());
            }

            @Override
            public void onBorderWidth(int width) {
                calls.add(width);
            }
        });
        // The colour list is filled before the panel is shown.
        panel.loadItems();
        showPanel(panel);

        clickItem(panel.findViewById(R.id.border_color_list), 1);
        assertEquals(Color.WHITE, calls.get(0));
        dragTo(panel.findViewById(R.id.seekbar_change_border_width), 0.3f);
        // The test expects 30 at 0.3 of the track, so the width tracks the fraction times 100.
        assertEquals(30, calls.get(calls.size() - 1));
    }

    @Test
    public void adjustPanelHandsOnBrightnessPlusFifty() {
        AdjustFuncView panel = new AdjustFuncView(activity);
        List<Object[]> calls = new ArrayList<>();
        panel.setOnAdjustListener(new AdjustFuncView.AdjustListener() {
            @Override
            public void onCompareTouch(MotionEvent event) {
            }

            @Override
            public void onAdjustChanged(AdjustItem item, boolean isTemp) {
                // Records type, value and whether the change is temporary.
                calls.add(new Object[]{item.getType(), item.getValue(), isTemp});
            }
        });
        showPanel(panel);

        // Brightness goes both ways: three quarters along the double bar is +50.
        dragTo(panel.findViewById(R.id.double_seekbar_adjust_progress), 0.75f);
        Object[] last = calls.get(calls.size() - 1);
        assertEquals(AdjustItem.Type.BRIGHTNESS, last[0]);
        // On a -100 to 100 range, 0.75 gives -100 + 200 * 0.75 = 50; being the release, this final
        // call is not temporary.
        assertEquals(50, last[1]);
        assertEquals(false, last[2]);

        // Sharpen only goes up, on the single bar.
        clickItem(panel.findViewById(R.id.adjust_list), 7);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.seekbar_adjust_progress).getVisibility());
        dragTo(panel.findViewById(R.id.seekbar_adjust_progress), 0.75f);
        last = calls.get(calls.size() - 1);
        assertEquals(AdjustItem.Type.SHARPEN, last[0]);
        assertEquals(75, last[1]);
        assertNotEquals(View.VISIBLE, panel.findViewById(R.id.double_seekbar_adjust_progress).getVisibility());
    }
}
