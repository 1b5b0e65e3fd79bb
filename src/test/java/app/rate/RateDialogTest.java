/*
 * Drives RateHelper's rating dialog inside a Robolectric activity. Picking a star count changes
 * the action button's label. The action button then opens a feedback email or the store page and
 * records the matching preference. Closing the dialog records only that it was shown. The last two
 * tests count automatic prompts across repeated calls to checkAndShowRateDialog and check that a
 * finished rating suppresses the prompt.
 */
package app.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
import util.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    private Activity activity;

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, giving the dialog a live
        // window to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Dialog showDialog() {
        RateHelper.showRateDialog(activity);
        // Idling the main looper runs any posted work from showRateDialog before the latest dialog
        // is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private String label(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.txt_rate)).getText().toString();
    }

    @Test
    public void lowStarsOpenFeedbackMail() {
        Dialog dialog = showDialog();
        // Three stars counts as a low rating, so the action label switches to the feedback prompt.
        dialog.findViewById(R.id.btn_star_3).performClick();
        assertEquals(activity.getString(R.string.agc_go_feedback), label(dialog));

        // iv_rate is the action button whose behaviour depends on the chosen stars.
        dialog.findViewById(R.id.iv_rate).performClick();

        // Started activities are recorded on the application shadow, so they are fetched from
        // there.
        Intent mail = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(PrefsHelper.getBoolean(activity, RateHelper.RATE_SP, RateHelper.KEY_FEEDBACK_DONE));
        // A low rating records feedback as done but leaves the rated flag unset.
        assertFalse(RateHelper.isRated(activity));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fiveStarsOpenStorePage() {
        Dialog dialog = showDialog();
        dialog.findViewById(R.id.btn_star_1).performClick();
        // Tapping one star and then five shows that the latest choice decides the outcome.
        dialog.findViewById(R.id.btn_star_5).performClick();
        assertEquals(activity.getString(R.string.abc_go_rate), label(dialog));

        dialog.findViewById(R.id.iv_rate).performClick();

        Intent store = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the running package name.
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertTrue(RateHelper.isRated(activity));
        assertFalse(RateHelper.isFeedbackDone(activity));
    }

    @Test
    public void closeRecordsNothing() {
        Dialog dialog = showDialog();
        dialog.findViewById(R.id.iv_rate_close1).performClick();

        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        assertFalse(RateHelper.isRated(activity));
        assertFalse(RateHelper.isFeedbackDone(activity));
        // Only the show counter changes, and the one display brings it to 1.
        assertEquals(1, PrefsHelper.getInt(activity, RateHelper.RATE_SP, RateHelper.KEY_SHOW_COUNT));
    }

    @Test
    public void automaticPromptShowsOnFirstAndThirdEnterOnly() {
        boolean[] shown = new boolean[6];
        for (int i = 0; i < shown.length; i++) {
            // Each call counts as one entry, starting from an empty preference file.
            shown[i] = RateHelper.checkAndShowRateDialog(activity);
        }
        assertTrue(shown[0]);
        assertFalse(shown[1]);
        assertTrue(shown[2]);
        assertFalse(shown[3]);
        assertFalse(shown[4]);
        // From the fourth entry on, no further automatic prompt appears.
        assertFalse(shown[5]);
    }

    @Test
    public void automaticPromptNeverShowsAfterRating() {
        PrefsHelper.putBoolean(activity, RateHelper.RATE_SP, RateHelper.KEY_RATE_DONE, true);
        assertFalse(RateHelper.checkAndShowRateDialog(activity));
        // A stored rating blocks the prompt, and the enter count reads -1 instead of being
        // advanced.
        assertEquals(-1, PrefsHelper.getInt(activity, RateHelper.RATE_SP, RateHelper.KEY_ENTER_COUNT));
    }
}
