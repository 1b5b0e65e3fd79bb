/*
 * Robolectric tests of the graffiti panel driving a 400x400 drawing view. setUp puts both in one
 * frame, with the panel at the bottom, and links them. touch sends one event and returns whether
 * the view consumed it. stroke draws a line from x 50 to 350 at a given row. pickColor clicks a
 * palette swatch, and paletteColor reads the same palette so the drawn colour can be compared.
 * Pixels are read from getGraffitiBitmap, where 0 means transparent.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adapter.ColorAdapter;
import app.collage.presets.ColorPalette;
import graffiti.GraffitiView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
import resource.ColorItem;
import util.DensityUtil;

@RunWith(RobolectricTestRunner.class)
public class GraffitiFuncViewTest {
    private Activity activity;
    private GraffitiView graffitiView;
    private GraffitiFuncView panel;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        graffitiView = new GraffitiView(activity);
        root.addView(graffitiView, new FrameLayout.LayoutParams(400, 400));
        panel = new GraffitiFuncView(activity);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        activity.setContentView(root);
        panel.setGraffitiView(graffitiView);
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and move events share one time here; the view's result is returned so the first
        // test can see whether it was consumed.
        return graffitiView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * The two moves pass through x 200, where the checks sample.
     */
    private void stroke(float y) {
        touch(MotionEvent.ACTION_DOWN, 50, y);
        touch(MotionEvent.ACTION_MOVE, 200, y);
        touch(MotionEvent.ACTION_MOVE, 350, y);
        touch(MotionEvent.ACTION_UP, 350, y);
        idle();
    }

    private void pickColor(int position) {
        RecyclerView colors = panel.findViewById(R.id.graffiti_color_list);
        colors.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private int paletteColor(int position) {
        return ((ColorItem) ColorPalette.getInstance().getColors().get(position)).getColor();
    }

    @Test
    public void strokeInChosenColourAndWidthIsRenderedAndUndone() {
        // Touches pass through until the panel is shown.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 50, 100));
        panel.show();
        idle();

        // Colour and width are set after show and before the stroke, so the stroke uses them.
        pickColor(3);
        // Progress 50 is 30 dp of paint width.
        ((SeekBar) panel.findViewById(R.id.seekbar)).setProgress(50);
        // Half the paint width in pixels. At density 1.0, 30 dp is 30 pixels and half is 15. Row
        // 213 then falls inside the stroke and row 217 outside it, and the 2-pixel margins keep
        // antialiased edges out of the checks.
        int half = DensityUtil.dpToPx(activity, 30.0f) / 2;
        stroke(200);

        Bitmap layer = graffitiView.getGraffitiBitmap(400, 400);
        assertEquals(paletteColor(3), layer.getPixel(200, 200));
        assertEquals(paletteColor(3), layer.getPixel(200, 200 + half - 2));
        // 0 is fully transparent: nothing was drawn below the stroke.
        assertEquals(0, layer.getPixel(200, 200 + half + 2));
        // Drawing a stroke is expected to enable undo.
        assertTrue(panel.findViewById(R.id.btn_undo).isEnabled());

        // Undo clears the only stroke, leaves nothing to undo and enables redo.
        panel.findViewById(R.id.btn_undo).performClick();
        assertEquals(0, graffitiView.getGraffitiBitmap(400, 400).getPixel(200, 200));
        assertFalse(panel.findViewById(R.id.btn_undo).isEnabled());
        assertTrue(panel.findViewById(R.id.btn_redo).isEnabled());

        panel.findViewById(R.id.btn_redo).performClick();
        // Redo brings back the stroke in the same colour.
        assertEquals(paletteColor(3), graffitiView.getGraffitiBitmap(400, 400).getPixel(200, 200));
    }

    @Test
    public void eraserClearsStrokesAndBrushRestoresColourSelection() {
        panel.show();
        idle();
        pickColor(5);
        stroke(200);

        ColorAdapter colors = (ColorAdapter) ((RecyclerView) panel.findViewById(R.id.graffiti_color_list)).getAdapter();
        // The eraser clears the colour selection to -1.
        panel.findViewById(R.id.btn_eraser).performClick();
        assertEquals(-1, colors.getSelectedPosition());
        stroke(200);
        // Erasing along the same row clears the earlier stroke to transparent.
        assertEquals(0, graffitiView.getGraffitiBitmap(400, 400).getPixel(200, 200));

        // The brush turns the eraser off and restores swatch 5, and the next stroke at row 300
        // draws in that colour.
        panel.findViewById(R.id.btn_brush).performClick();
        assertFalse(graffitiView.isEraser());
        assertEquals(5, colors.getSelectedPosition());
        stroke(300);
        assertEquals(paletteColor(5), graffitiView.getGraffitiBitmap(400, 400).getPixel(200, 300));
    }
}
