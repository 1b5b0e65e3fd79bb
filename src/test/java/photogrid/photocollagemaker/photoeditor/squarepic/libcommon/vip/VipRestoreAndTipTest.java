/*
 * Checks VipManager.restorePurchases with and without a recorded purchase, looking at the toast,
 * the callback and the saved "vip"/"is_vip" flag. It also checks both buttons of PAVipTipView.
 * Purchases are cleared before and after each test, so one test's recorded purchase never reaches
 * another.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
import resource.BaseRes;
import util.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class VipRestoreAndTipTest {

    private Activity activity;

    @Before
    public void setUp() {
        BillingClient.clearPurchasesForTest();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        BillingClient.clearPurchasesForTest();
    }

    @Test
    public void restoreUnpaidSaysNotVip() {
        // A one-element array lets the lambda set a flag, since captured locals must be
        // effectively final.
        boolean[] restored = new boolean[1];
        VipManager.restorePurchases(activity, () -> restored[0] = true);
        // Restore posts its result; idling the main looper runs the toast and the callback before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.vip_restore_success_is_not_vip_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(restored[0]);
        assertFalse(VipManager.isVip());
        // With nothing found, neither the callback nor the saved flag is touched.
        assertFalse(PrefsHelper.getBoolean(activity, "vip", "is_vip"));
    }

    @Test
    public void restoreAfterRecordedPurchaseSavesVip() {
        // Records a subscription purchase so restore's query finds it.
        BillingClient.recordPurchaseForTest("subs", "test-token");
        boolean[] restored = new boolean[1];
        VipManager.restorePurchases(activity, () -> restored[0] = true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.vip_restore_success_is_vip_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(restored[0]);
        assertTrue(PrefsHelper.getBoolean(activity, "vip", "is_vip"));

        // A fresh init after the restore must also report VIP.
        VipManager.init(activity.getApplicationContext());
        assertTrue(VipManager.isVip());
    }

    @Test
    public void vipTipOpensVipPageOrUnlocksItem() {
        PAVipTipView tip = new PAVipTipView(activity, null);
        tip.setVisibility(View.GONE);
        activity.setContentView(tip);
        tip.setActivity(activity);
        BaseRes item = new BaseRes();
        item.setName("sticker_1");
        item.setLocked(true);
        // The test expects isUnlocked to be true while the tip has not yet freed the item, and
        // false after the ad button.
        assertTrue(item.isUnlocked(activity));
        BaseRes[] picked = new BaseRes[1];

        // show takes the item, a callback that receives the freed item, and the text placed in
        // txt_unlock_describe.
        tip.show(item, res -> picked[0] = res, "Stickers");
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("Stickers", ((TextView) tip.findViewById(R.id.txt_unlock_describe)).getText().toString());

        // The free-try button opens PAVipNewActivity and sets the source to "afunc".
        tip.findViewById(R.id.ly_free_try).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(PAVipNewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("afunc", VipManager.analyticsSource);

        tip.findViewById(R.id.ly_free_ad).performClick();
        // The ad button's result reaches the callback only after the main looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        // The callback gets the same item instance that was passed to show, then the tip hides.
        assertSame(item, picked[0]);
        assertFalse(item.isUnlocked(activity));
        assertEquals(View.GONE, tip.getVisibility());
    }
}
