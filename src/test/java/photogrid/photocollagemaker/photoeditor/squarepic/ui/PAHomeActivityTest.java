/*
 * Covers the home screen, settings and the share screen, and holds the static helpers the flow
 * tests share. nextStarted idles the main looper, then takes the next started intent. awaitStarted
 * repeats that while a save runs off the main thread. start builds and sets up whatever activity
 * an intent names, and home opens home with or without enter_from=share. Each taken intent is
 * removed from the queue. A test therefore discards a start it does not check with a bare
 * nextStarted() before clicking, so the next read returns the click's intent.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import photogrid.photocollagemaker.photoeditor.squarepic.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.PALaunchVipActivity;
import util.FileSaver;

/**
 * The home screen and the screens it reaches without photos: settings, and the share screen that
 * the editors open with a saved file.
 */
@RunWith(RobolectricTestRunner.class)
public class PAHomeActivityTest {

    /**
     * Idling first runs posted work, such as a click handler's start, before the queue is read;
     * the result is null when nothing was started.
     */
    static Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Polls, bounded, for the screen a save starts once its worker is done. */
    static Intent awaitStarted() throws InterruptedException {
        // At most 3000 polls of 10 ms, about 30 seconds. Sleeping lets the save's worker run, and
        // each poll idles the looper so anything the worker posts back is delivered.
        Intent intent = nextStarted();
        for (int i = 0; i < 3000 && intent == null; i++) {
            Thread.sleep(10);
            intent = nextStarted();
        }
        assertNotNull(intent);
        return intent;
    }

    static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, postCreate, resume and visible, and the
        // idle then runs whatever those steps posted.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * fromShare adds enter_from=share, which the tests below show stops the VIP page from
     * starting; false is the first-start case.
     */
    static Activity home(boolean fromShare) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PAHomeActivity.class);
        if (fromShare) {
            intent.putExtra("enter_from", "share");
        }
        return Robolectric.buildActivity(PAHomeActivity.class, intent).setup().get();
    }

    private static Activity settings() throws ClassNotFoundException {
        // Home is opened as if from share, so the VIP page's start is not the one taken next.
        home(true).findViewById(R.id.btn_setting).performClick();
        return start(nextStarted());
    }

    private static Activity shareScreen() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The share screen is opened directly with a 40x30 blue PNG from the cache dir, named by
        // key_share_file_path, the extra the editors' save intents carry.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PAShareEffectActivity.class)
                .putExtra("key_share_file_path", file.getAbsolutePath());
        return start(intent);
    }

    @Test
    public void firstStartOfNonVipOpensLaunchVipPage() {
        home(false);
        assertEquals(PALaunchVipActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void comingBackFromShareSkipsVipPage() {
        home(true);
        assertNull(nextStarted());
    }

    @Test
    public void settingsShowVersionAndSavePath() throws Exception {
        Activity settings = settings();
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.txt_version)).getText().toString());
        assertEquals(FileSaver.savePath, ((TextView) settings.findViewById(R.id.txt_save_path)).getText().toString());
    }

    @Test
    public void settingsRestoreWhileUnpaidSaysNotVip() throws Exception {
        Activity settings = settings();
        settings.findViewById(R.id.btn_restore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Billing answers arrive on the main looper, so the toast exists only after the idle
        // above; while unpaid, the button stays visible.
        assertEquals(settings.getString(photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.vip_restore_success_is_not_vip_tip),
                ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btn_restore).getVisibility());
    }

    @Test
    public void settingsRateOpensRateDialog() throws Exception {
        settings().findViewById(R.id.btn_rate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.id.btn_star_5));
    }

    @Test
    public void settingsShareFeedbackAndCancelStartTheirIntents() throws Exception {
        Activity settings = settings();
        settings.findViewById(R.id.btn_share).performClick();
        // Share goes through a chooser, so the ACTION_SEND intent is the chooser's EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(settings.getPackageName()));

        settings.findViewById(R.id.btn_feedback).performClick();
        assertEquals(Intent.ACTION_SENDTO, nextStarted().getAction());

        settings.findViewById(R.id.btn_cancel_sub).performClick();
        Uri page = nextStarted().getData();
        assertEquals(settings.getPackageName(), page.getQueryParameter("package"));
    }

    @Test
    public void eachShareButtonSendsTheImageThroughTheFileProvider() throws Exception {
        Activity share = shareScreen();
        // Drops the start still pending after setup, so the first click's chooser is the next
        // intent read.
        nextStarted();
        for (int id : new int[]{R.id.ll_share_instagram, R.id.ll_share_facebook, R.id.ll_share_twitter, R.id.ll_share_more}) {
            share.findViewById(id).performClick();
            Intent chooser = nextStarted();
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", uri.getScheme());
            // Each image goes out as a content URI under the app's package.fileprovider authority,
            // not as a file path.
            assertEquals(share.getPackageName() + ".fileprovider", uri.getAuthority());
        }
    }

    @Test
    public void shareHomeReturnsToHomeWithoutVipPage() throws Exception {
        Activity share = shareScreen();
        nextStarted();
        share.findViewById(R.id.tv_share_home).performClick();
        Intent intent = nextStarted();
        assertEquals("share", intent.getStringExtra("enter_from"));
        start(intent);
        // The home intent keeps enter_from=share, so starting it starts nothing further, in
        // particular no VIP page.
        assertNull(nextStarted());
    }

    @Test
    public void tappingThePreviewOpensAndClosesTheFullScreenPreview() throws Exception {
        Activity share = shareScreen();
        View container = share.findViewById(R.id.share_touch_preview_container);
        share.findViewById(R.id.share_preview).performClick();
        // idleFor advances the looper clock by 300 ms, which is long enough here for the preview's
        // show animation to finish, as the full alpha confirms.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1f, container.getAlpha(), 0f);

        share.findViewById(R.id.btn_preview_close).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(View.INVISIBLE, container.getVisibility());
    }
}
