/*
 * Hosts an AiEffectView at the bottom of a plain activity, fed a half-red, half-blue photo and a
 * half-size preview, and records any bitmap the panel returns. The tests tap effects in the strip
 * and check the outcomes. A non-VIP user is sent to the VIP page. A VIP user gets a full-size
 * result computed from the photo. Reaching the daily request cap produces a toast and a retry
 * button. Position 0 hands back the current source without a dialog. A group tap made while the
 * strip awaits layout is ignored.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.aiphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.PAVipNewActivity;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.TestVip;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.VipManager;
import util.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class AiEffectViewTest {
    private Activity activity;
    private AiEffectView panel;
    private Bitmap src;
    /**
     * Stays null until the panel's listener fires, so null means nothing was delivered.
     */
    private Bitmap result;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Left half red, right half blue, so a result shows which way round it was computed.
        src = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.RED);
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                src.setPixel(x, y, Color.BLUE);
            }
        }
        // Built and joined as PAAbsSquareActivity.showAiEffect does it.
        panel = new AiEffectView(activity, Uri.parse("content://media/external/images/media/1"), src,
                Bitmap.createScaledBitmap(src, 20, 15, true));
        // The listener only stores the bitmap it receives; tests read it through result.
        panel.setOnAIEffectListener(bitmap -> result = bitmap);
        FrameLayout root = new FrameLayout(activity);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        activity.setContentView(root);
        panel.show();
        // Idling after show lets the posted layout and binding finish, so strip items have view
        // holders before a test taps them.
        idle();
    }

    @After
    public void tearDown() {
        // Purchases recorded during a test are cleared so they do not carry into the next test.
        BillingClient.clearPurchasesForTest();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the effect at this place in the strip, and returns the latest dialog. */
    private Dialog tapEffect(int position) {
        RecyclerView list = panel.findViewById(R.id.list_ai_effect);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        // Returns null when no dialog has been shown in this test, which the original-image case
        // relies on.
        return ShadowDialog.getLatestDialog();
    }

    private TextView continueButton(Dialog dialog) {
        return dialog.findViewById(R.id.btn_continue);
    }

    private void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls in 10 ms steps for up to 3000 rounds, idling each time so work posted from
        // background threads runs.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // The final check fails the test if the condition still does not hold after the wait.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void continueSendsNonVipUserToVipPage() {
        Dialog dialog = tapEffect(1);
        // Position 1 in the strip is the "Enhance Photo" effect.
        assertEquals("Enhance Photo", ((TextView) dialog.findViewById(R.id.name_effect)).getText().toString());

        continueButton(dialog).performClick();
        assertEquals(PAVipNewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The VIP page launch records "app_squa" as the analytics source.
        assertEquals("app_squa", VipManager.analyticsSource);
        // The effect dialog stays open behind the VIP page, and no bitmap is returned.
        assertTrue(dialog.isShowing());
        assertNull(result);
    }

    @Test
    public void vipUserGetsEffectComputedFromPhoto() throws Exception {
        TestVip.become(activity);
        Dialog dialog = tapEffect(1);
        // For a VIP user the continue button reads "apply now" instead of leading to the VIP page.
        assertEquals(activity.getString(R.string.effect_apply_now), continueButton(dialog).getText().toString());

        continueButton(dialog).performClick();
        waitUntil(() -> result != null);
        // The result has the full 40x30 size of the source, not the 20x15 preview.
        assertEquals(40, result.getWidth());
        assertEquals(30, result.getHeight());
        // The left red half comes back as its complement, cyan, and the right blue half as yellow.
        assertEquals(Color.CYAN, result.getPixel(5, 15));
        assertEquals(Color.YELLOW, result.getPixel(35, 15));
        assertFalse(dialog.isShowing());
        // One successful request raises the stored count from 0 to 1.
        assertEquals(1, PrefsHelper.getInt(activity, "doubao_model", "request_count"));
    }

    @Test
    public void dailyCapStopsRequestAndOffersRetry() throws Exception {
        TestVip.become(activity);
        // The first check of a day stores the day; the count then stands at the cap.
        assertFalse(DoubaoRequestLimit.isDailyLimitReached(activity));
        // 50 is the count the test treats as the daily cap.
        PrefsHelper.putInt(activity, "doubao_model", "request_count", 50);
        Dialog dialog = tapEffect(2);

        continueButton(dialog).performClick();
        String tip = activity.getString(R.string.effect_process_exceed_max_use_count_tip);
        waitUntil(() -> tip.equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the dialog stays open, with an enabled retry button and a visible
        // close button.
        assertEquals(activity.getString(R.string.effect_retry), continueButton(dialog).getText().toString());
        assertTrue(continueButton(dialog).isEnabled());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_close).getVisibility());
        assertTrue(dialog.isShowing());
        assertNull(result);
        // A refused request leaves the count at 50 instead of raising it.
        assertEquals(50, PrefsHelper.getInt(activity, "doubao_model", "request_count"));
    }

    @Test
    public void originalHandsBackCurrentBitmap() {
        // After a crop the editor hands the panel its new source.
        Bitmap cropped = Bitmap.createBitmap(src, 0, 0, 20, 20);
        // The cropped 20x20 bitmap is the red top-left corner of the source.
        panel.setSrc(cropped);
        // Position 0 returns the photo directly and opens no dialog.
        assertNull(tapEffect(0));
        // The same instance is returned, not a copy.
        assertSame(cropped, result);
    }

    @Test
    public void groupTapWhileTheStripAwaitsLayoutIsIgnored() {
        RecyclerView strip = panel.findViewById(R.id.indicator_ai_effect);
        // notifyDataSetChanged leaves the strip waiting for a layout pass, and the tap below
        // happens before that pass.
        strip.getAdapter().notifyDataSetChanged();
        strip.getChildAt(1).performClick();
        idle();
        // The first group stays selected, so the tap made during that window had no effect.
        assertTrue(strip.getChildAt(0).isSelected());
    }
}
