/*
 * Editing screens extend the base activity with a non-cancelable saving dialog. openSavedResult
 * closes that dialog and, when a path came back, hands the path to SaveResultHelper together with
 * the result screen the subclass names. Each start is also reported to ActivityTracker.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.activity;

import util.PromotionHelper;
import util.SaveResultHelper;
import tracker.ActivityTracker;

import android.app.Dialog;
import android.os.Bundle;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;

public class BaseEditActivity extends BaseActivity {

    private Dialog savingDialog;

    /**
     * Subclasses override this to choose the result screen; by default null is passed on to
     * SaveResultHelper.
     */
    protected Class<?> getResultActivityClass() {
        return null;
    }

    /**
     * Does nothing while the activity is finishing or already destroyed, or when no dialog was
     * ever created.
     */
    private void dismissDialogSafely(Dialog dialog) {
        if (isFinishing()) {
            return;
        }
        if (isDestroyed()) {
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * A null path (a failed save) only closes the saving dialog.
     */
    public void openSavedResult(String path) {
        dismissDialogSafely(savingDialog);
        if (path != null) {
            SaveResultHelper.openResult(this, path, getResultActivityClass());
        }
    }

    protected void showSavingDialog() {
        // Each call creates a new dialog and replaces the field, so openSavedResult dismisses only
        // the most recent one.
        savingDialog = new Dialog(this, R.style.DarkDialogTheme);
        savingDialog.setContentView(R.layout.abc_dialog_saving_no_ad);
        // Neither back nor a touch outside closes it; it stays until openSavedResult dismisses it.
        savingDialog.setCancelable(false);
        savingDialog.setCanceledOnTouchOutside(false);
        savingDialog.show();
    }

    protected void showPromotion() {
        PromotionHelper.show(this, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityTracker.getInstance().onActivityStart(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
