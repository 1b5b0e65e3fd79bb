/*
 * Single-image picker that reports the chosen image to the pager screen over a local broadcast and
 * closes itself. It broadcasts with the action it was started with, so the receiver knows which
 * slot the URI fills.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.aiphoto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import photogrid.photocollagemaker.photoeditor.squarepic.libselector.media.PAMedia;
import photogrid.photocollagemaker.photoeditor.squarepic.libselector.media.PAMediaImage;
import photogrid.photocollagemaker.photoeditor.squarepic.libselector.ui.activity.PAAbsSingleImagePickerActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class PAAIPhotoPickerActivity extends PAAbsSingleImagePickerActivity implements View.OnClickListener {
    /**
     * Used when the launching intent carries no action.
     */
    private String pickAction = "ai.pick.photo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.getAction() != null) {
            this.pickAction = intent.getAction();
        }
    }

    @Override
    protected void onMediaChosen(PAMedia media) {
        // Media that is not an image is ignored and the picker stays open.
        if (media instanceof PAMediaImage) {
            Intent intent = new Intent(pickAction);
            // The URI travels under "key_photo_uri", the key the pager's receiver reads.
            intent.putExtra("key_photo_uri", ((PAMediaImage)media).getContentUri());
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
        }
    }
}
