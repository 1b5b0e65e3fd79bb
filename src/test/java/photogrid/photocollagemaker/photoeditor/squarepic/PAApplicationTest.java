/*
 * Saves a VIP flag, reruns the application's onCreate and checks that the flag is restored at
 * once. It then polls, for up to about 30 seconds, for the background purchase check to clear both
 * the in-memory state and the saved preference.
 */
package photogrid.photocollagemaker.photoeditor.squarepic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.VipManager;
import util.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class PAApplicationTest {

    @Test
    public void startReadsSavedVipStateThenChecksBilling() throws InterruptedException {
        PAApplication app = (PAApplication) RuntimeEnvironment.getApplication();
        // The flag is stored in the "vip" preference file under "is_vip", which onCreate reads at
        // startup.
        PrefsHelper.putBoolean(app, "vip", "is_vip", true);

        // Robolectric has already created the application, so onCreate is called again to read the
        // flag just written.
        app.onCreate();
        assertTrue(VipManager.isVip());

        // The purchase check runs on its own thread; unpaid, it clears the saved state.
        for (int i = 0; i < 3000 && VipManager.isVip(); i++) {
            // Idling lets results posted to the main thread from the billing check take effect.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(VipManager.isVip());
        assertFalse(PrefsHelper.getBoolean(app, "vip", "is_vip"));
    }
}
