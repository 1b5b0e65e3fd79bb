/*
 * Opens each VIP purchase page, either through VipManager or directly, and checks the shown prices
 * and the analytics source VipManager sets. It also checks that, with no purchase recorded,
 * continue reports an unavailable product and closing finishes the page. The paused choreographer
 * means frames run only when the test moves the looper clock. startedPage takes the intent the
 * host was asked to start, checks its target class and builds that page from it. shown and
 * runFrames then step frames so posted layout work and billing answers run.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.tmall.ultraviewpager.UltraViewPager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;

@RunWith(RobolectricTestRunner.class)
public class VipPagesTest {

    private Activity host;

    @Before
    public void setUp() {
        // The pages animate forever; unpaused, each frame advances the clock and idle() never ends.
        ShadowChoreographer.setPaused(true);
        // Starts each test with no recorded purchase, so billing finds no product for the continue
        // button.
        BillingClient.clearPurchasesForTest();
        // The host only sends intents; Robolectric records each started intent instead of
        // launching it.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private <T extends Activity> T startedPage(Class<T> pageClass) {
        // Pops the next recorded intent; if none was started it is null and the next line throws.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(pageClass.getName(), intent.getComponent().getClassName());
        // Building the page from the same intent gives it exactly what VipManager sent.
        return shown(Robolectric.buildActivity(pageClass, intent).setup().get());
    }

    /** Lets the first frames lay the page out, which runs the page's posted layout work. */
    private static <T extends Activity> T shown(T page) {
        runFrames();
        return page;
    }

    /**
     * Runs 30 frames, one at a time: each frame lifts the layout barrier that the endless
     * animations raise again, and so lets one more posted billing answer through.
     */
    private static void runFrames() {
        for (int i = 0; i < 30; i++) {
            // 17 ms is about one 60 Hz frame, so 30 steps move the clock about 510 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        }
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Unpaid, continue queries billing, toasts "product unavailable" and leaves the button usable. */
    private static void assertContinueFindsNoProduct(Activity page) {
        page.findViewById(R.id.btn_continue).performClick();
        runFrames();
        // The latest toast must be the page's "no product" string, which shows the billing query
        // failed.
        assertEquals(page.getString(R.string.vip_get_product_google_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.continue_content).getVisibility());
        // Content visible and loading hidden means the button went back to its idle state after
        // the failure.
        assertEquals(View.GONE, page.findViewById(R.id.continue_loading).getVisibility());
        assertFalse(page.isFinishing());
    }

    @Test
    public void launchPageShowsDefaultPricesAndBuysNothingUnpaid() {
        VipManager.openLaunchVipAlt(host);
        assertEquals("alanch1", VipManager.analyticsSource);
        // Drops the intent that openLaunchVipAlt started, so startedPage reads the one started by
        // openLaunchVip.
        shadowOf(host).getNextStartedActivity();
        VipManager.openLaunchVip(host);
        assertEquals("alanchW", VipManager.analyticsSource);
        PALaunchVipActivity page = startedPage(PALaunchVipActivity.class);

        // With no product details from billing, the page keeps the prices it shows by default.
        assertEquals("Only $84.99", text(page, R.id.txt_one_time_purchase_price));
        assertEquals(page.getString(R.string.vip_sub_price_3_free_try) + " $19.99" + page.getString(R.string.vip_sub_price_week),
                text(page, R.id.txt_sub_price));

        assertContinueFindsNoProduct(page);
        page.findViewById(R.id.btn_one_time_purchase).performClick();
        // Choosing the one-time purchase selects it and clears the new-user trial option.
        assertTrue(page.findViewById(R.id.btn_one_time_purchase).isSelected());
        assertFalse(page.findViewById(R.id.btn_free_for_new_user).isSelected());
        // Clears the first toast, so the second check cannot pass on the toast from the earlier
        // click.
        ShadowToast.reset();
        assertContinueFindsNoProduct(page);

        page.findViewById(R.id.btn_vip_close).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void newVipPageScrollsItsBannerAndBuysNothingUnpaid() {
        VipManager.openVipNewPage(host, "apro");
        assertEquals("apro", VipManager.analyticsSource);
        PAVipNewActivity page = startedPage(PAVipNewActivity.class);

        assertEquals(page.getString(R.string.vip_sub_price_3_free_try) + " $19.99" + page.getString(R.string.vip_sub_price_week),
                text(page, R.id.txt_sub_price));
        // On this page the new-user trial option starts selected.
        assertTrue(page.findViewById(R.id.btn_free_for_new_user).isSelected());

        // UltraViewPager wraps a ViewPager; the inner pager exposes the current banner index.
        ViewPager pager = ((UltraViewPager) page.findViewById(R.id.vip_banner)).getViewPager();
        int first = pager.getCurrentItem();
        assertEquals(0, first % 13);
        assertTrue(pager.findViewById(R.id.icon_ori) instanceof PAVipAnimImageView);
        // Moving the clock 1700 ms lets the auto-scroll advance the banner exactly one item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
        assertEquals(first + 1, pager.getCurrentItem());
        assertEquals("Pixar-Style 3D Cartoon", text(page, R.id.banner_name));

        assertContinueFindsNoProduct(page);

        page.findViewById(R.id.btn_vip_close).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void yearlyVipPageShowsYearlyPlanAndBuysNothingUnpaid() {
        // Built directly rather than through VipManager, so no started intent needs to be checked.
        PAVipActivity page = shown(Robolectric.buildActivity(PAVipActivity.class).setup().get());

        assertEquals(page.getString(R.string.vip_old_year), text(page, R.id.txt_new_user_free));
        assertEquals(page.getString(R.string.vip_sub_des) + " $19.99" + page.getString(R.string.vip_sub_des_year),
                text(page, R.id.txt_new_user_des));
        assertEquals("Only $84.99", text(page, R.id.txt_one_time_purchase_price));

        assertContinueFindsNoProduct(page);

        // Back press alone finishes the yearly page.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
