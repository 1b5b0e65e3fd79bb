package photogrid.photocollagemaker.photoeditor.squarepic.libsquare.ui;

import util.ImageSaver;

import android.net.Uri;

/**
 * Sends the save result back to the activity. A null path means the save failed.
 */
class SaveResultListener implements ImageSaver.Callback {
    final PAAbsSquareActivity activity;

    SaveResultListener(PAAbsSquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSaved(String path, Uri uri) {
        // The save reports on its worker thread; the result screen starts from the UI thread.
        activity.runOnUiThread(() -> activity.openSavedResult(path));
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
