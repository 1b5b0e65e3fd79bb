package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;

/**
 * Makes the user VIP the one way a test may: its own billing call records a purchase, and
 * VipManager's purchase check finds it on its own thread.
 */
public class TestVip {

    public static void become(Context context) throws InterruptedException {
        // Recorded before init so that init's purchase check can find it.
        BillingClient.recordPurchaseForTest("subs", "token");
        VipManager.init(context);
        // Polls at most 1500 times, 20 ms apart, about 30 s. The main looper is idled each time so
        // an answer posted from the check's thread can reach VipManager.
        for (int i = 0; i < 1500 && !VipManager.isVip(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(VipManager.isVip());
    }
}
