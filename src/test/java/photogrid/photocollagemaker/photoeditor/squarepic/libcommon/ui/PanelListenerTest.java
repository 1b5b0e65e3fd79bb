package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.collage.presets.LightPresets;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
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
        activity.setContentView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        panel.show();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickItem(View panel, int listId, int position) {
        RecyclerView list = panel.findViewById(listId);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void drag(View view, float x) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void ratioPanelHandsOnThePickedRatio() {
        RatioFuncView panel = new RatioFuncView(activity);
        List<ScaleItem> picked = new ArrayList<>();
        panel.setOnScaleListener(picked::add);
        showPanel(panel);

        clickItem(panel, R.id.list_scale, 3);
        assertEquals(1, picked.size());
        assertEquals(0.5625f, picked.get(0).getScale(), 0.0f);

        // The ratio already chosen is not handed on again.
        clickItem(panel, R.id.list_scale, 3);
        assertEquals(1, picked.size());
    }

    @Test
    public void lightPanelHandsOnThePickedLightWithItsIntensity() {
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

        clickItem(panel, R.id.list_light, 3);
        LightItem light = (LightItem) calls.get(0)[0];
        assertEquals("L-3", light.getName());
        assertEquals(1.0f, (Float) calls.get(0)[1], 0.0f);

        View bar = panel.findViewById(R.id.seekbar_adjust_light_progress);
        assertEquals(View.VISIBLE, bar.getVisibility());
        SeekBar seekBar = bar.findViewById(R.id.seekbar);
        drag(seekBar, seekBar.getPaddingLeft() + (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) * 0.4f);
        Object[] adjusted = calls.get(calls.size() - 1);
        assertEquals(light, adjusted[0]);
        int progress = (Integer) adjusted[2];
        assertTrue(progress > 0 && progress < 100);
        assertEquals(progress / 100.0f, (Float) adjusted[1], 0.0f);

        // The "none" entry clears the light and hides the slider.
        clickItem(panel, R.id.list_light, 0);
        assertNull(calls.get(calls.size() - 1)[0]);
        assertEquals(View.INVISIBLE, bar.getVisibility());
    }
}
