/*
 * Receives the outcome of saving the generated image and reacts on the activity's UI thread,
 * because the save runs on a worker thread. On success it closes the progress dialog and opens
 * PAShareActivity with the saved file path. On error it shows a toast and closes the dialog.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.aiphoto;

import util.ImageSaver;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
import photogrid.photocollagemaker.photoeditor.squarepic.ui.PAShareActivity;

class ShareResultCallback implements ImageSaver.Callback {
    final PAAIBabyGeneratorProcessActivity activity;

    ShareResultCallback(PAAIBabyGeneratorProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSaved(String filePath, Uri uri) {
        activity.runOnUiThread(() -> openShareScreen(filePath));
    }

    @Override
    public void onError(Exception e) {
        activity.runOnUiThread(() -> showSaveError());
    }

    private void openShareScreen(String filePath) {
        activity.dismissProgress();
        // A null path only closes the dialog, and no share screen opens.
        if (filePath != null) {
            Intent intent = new Intent(activity, PAShareActivity.class);
            intent.putExtra("key_share_file_path", filePath);
            activity.startActivity(intent);
        }
    }

    private void showSaveError() {
        Toast.makeText(activity.getApplicationContext(), R.string.save_image_error_tip, Toast.LENGTH_LONG).show();
        activity.dismissProgress();
    }
}
