/*
 * Receives the outcome of saving the result image and moves it onto the UI thread of the owning
 * PAAIProcessActivity. On success it closes the saving dialog and, when a file path is given,
 * opens PAShareActivity with that path; the URI is not used. On error it shows a toast and closes
 * the dialog.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.aiphoto;

import util.ImageSaver;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
import photogrid.photocollagemaker.photoeditor.squarepic.ui.PAShareActivity;

class SaveCallback implements ImageSaver.Callback {
    final PAAIProcessActivity activity;

    SaveCallback(PAAIProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSaved(String path, Uri uri) {
        activity.runOnUiThread(() -> openShareActivity(path));
    }

    private void openShareActivity(String filePath) {
        activity.dismissProgressDialog();
        // A null path only closes the dialog, with no share screen and no message.
        if (filePath != null) {
            Intent intent = new Intent(activity, PAShareActivity.class);
            intent.putExtra("key_share_file_path", filePath);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onError(Exception e) {
        activity.runOnUiThread(() -> showSaveError());
    }

    private void showSaveError() {
        Toast.makeText(activity.getApplicationContext(), R.string.save_image_error_tip, Toast.LENGTH_LONG).show();
        activity.dismissProgressDialog();
    }
}
