/*
 * Checks that BaseEditActivity.openSavedResult(null) dismisses the dialog opened by
 * showSavingDialog and starts no activity.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseEditActivityTest {

    @Test
    public void failedSaveClosesTheSavingDialogAndOpensNothing() {
        BaseEditActivity editor = Robolectric.buildActivity(BaseEditActivity.class).setup().get();
        editor.showSavingDialog();
        // Captures the dialog that showSavingDialog just showed, so its state can be checked after
        // the failure.
        Dialog saving = ShadowDialog.getLatestDialog();

        editor.openSavedResult(null);

        assertFalse(saving.isShowing());
        // Robolectric returns null here when no intent was started.
        assertNull(shadowOf(editor.getApplication()).getNextStartedActivity());
    }
}
