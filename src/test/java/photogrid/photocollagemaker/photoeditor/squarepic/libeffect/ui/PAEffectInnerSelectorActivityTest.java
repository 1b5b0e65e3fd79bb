/*
 * Checks the inner effect selector from start to finish. It opens the screen, reads the first
 * row's label and clicks the fifth row. The pick should then land in static fields of
 * PAAbsEffectActivity and PAEffectInnerSelectorActivity, send one local broadcast on the
 * "android.pick.inner.effect" action and finish the screen. Because the pick lives in static
 * fields, the tear-down writes them back and detaches the receiver after each test.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libeffect.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import media.TestPhotos;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import photogrid.photocollagemaker.photoeditor.squarepic.libeffect.R;

@RunWith(RobolectricTestRunner.class)
public class PAEffectInnerSelectorActivityTest {
    /**
     * Collects every intent the local broadcast delivers, so the test can check that the pick is
     * announced exactly once.
     */
    private final List<Intent> received = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            received.add(intent);
        }
    };

    @After
    public void resetPick() {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(receiver);
        // Static fields outlive the test instance, so these values are written back to keep the
        // next test from starting on this test's pick.
        PAAbsEffectActivity.effectMode = 0;
        PAAbsEffectActivity.filterName = "filter1";
        PAEffectInnerSelectorActivity.lastSelectedIndex = 0;
    }

    @Test
    public void pickSetsTheEffectStaticsAndTellsTheEditor() {
        // Registered before the activity starts, so no broadcast sent during setup or the click is
        // missed.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(receiver, new IntentFilter("android.pick.inner.effect"));
        PAEffectInnerSelectorActivity selector = Robolectric.setupActivity(PAEffectInnerSelectorActivity.class);
        RecyclerView list = selector.findViewById(R.id.effect_selector_list);

        // Rows show the effects' labels, not their ids.
        assertEquals("Magic Fire", ((TextView) TestPhotos.itemAt(list, 0).findViewById(R.id.txt_name)).getText().toString());
        TestPhotos.itemAt(list, 4).performClick();
        // Runs the work posted by the click before the statics and the broadcast list are read.
        TestPhotos.idle();

        assertEquals(1, PAAbsEffectActivity.effectMode);
        assertEquals("pip1", PAAbsEffectActivity.filterName);
        assertEquals(4, PAEffectInnerSelectorActivity.lastSelectedIndex);
        assertEquals(1, received.size());
        assertTrue(selector.isFinishing());
    }
}
