/*
 * Receives the outcome of the save started by saveImage. It hands the activity's openSavedResult
 * the saved path on success, or null on failure, always on the UI thread.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libfreestyle.ui;

import util.ImageSaver;

import android.net.Uri;

class SaveResultCallback implements ImageSaver.Callback {
    final PAAbsFreestyleActivity activity;

    SaveResultCallback(PAAbsFreestyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress) {
        ImageSaver.Callback.super.onProgress(progress);
    }

    @Override
    public void onSaved(String path, Uri uri) {
        // The save reports on its worker thread; the result screen opens from the UI thread.
        activity.runOnUiThread(() -> activity.openSavedResult(path));
    }

    @Override
    public void onError(Exception e) {
        // Failure uses the same route as success, with a null path.
        activity.runOnUiThread(this::onSaveFailed);
    }

    private void onSaveFailed() {
        activity.openSavedResult(null);
    }
}
