package photogrid.photocollagemaker.photoeditor.squarepic.libsquare.ui;

import utils.SaveTask;

import android.net.Uri;

/**
 * Sends the save result back to the activity. A null path means the save failed.
 */
class SaveResultListener implements SaveTask.OnSaveListener {
    final PAAbsSquareActivity activity;

    SaveResultListener(PAAbsSquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String path, Uri uri) {

        // This is called directly on whatever thread the save task reports on, unlike onError.
        activity.openSavedResult(path);
    }

    @Override
    public void onError(Exception e) {
        // The failure is moved to the UI thread before the activity is told about it.
        activity.runOnUiThread(this::notifyFailure);
    }

    private void notifyFailure() {
        activity.openSavedResult(null);
    }
}
