/*
 * Multi-image picker that feeds the freestyle editor. The base picker calls onSelectionConfirmed
 * with what the user chose; this class keeps only image items, wraps each one as a PACollageSource
 * and starts PAFreestyleActivity with the list. The interstitial helper registers the activity in
 * onStart and unregisters it once a selection has been handed on.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.ui;

import ads.InterstitialHelper;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.res.PACollageSource;
import photogrid.photocollagemaker.photoeditor.squarepic.libselector.media.PAMedia;
import photogrid.photocollagemaker.photoeditor.squarepic.libselector.media.PAMediaImage;
import photogrid.photocollagemaker.photoeditor.squarepic.libselector.ui.activity.PAAbsMultiImagePickerActivity;

public class PAFreestylePhotoPickerActivity extends PAAbsMultiImagePickerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration repeats on every onStart, including when the user comes back from the
        // editor.
        InterstitialHelper.getInstance().register(this);
    }

    @Override
    protected void onSelectionConfirmed(List<PAMedia> selectedMedia) {
        ArrayList<PACollageSource> selectedSources = new ArrayList<>();

        for (PAMedia item : selectedMedia) {
            // Non-image items are dropped, and an empty result still opens the editor with an
            // empty list.
            if (item instanceof PAMediaImage) {
                PAMediaImage media = (PAMediaImage) item;

                PACollageSource source = new PACollageSource();
                source.setMimeType(media.getMimeType());
                source.setContentUri(media.getContentUri());
                // Each source starts at index 0.
                source.setSelectedIndex(0);
                selectedSources.add(source);
            }
        }

        Intent intent = new Intent(this, PAFreestyleActivity.class);
        // The receiving activity must read the list under this same key.
        intent.putParcelableArrayListExtra("key_selected_media_items", selectedSources);
        startActivity(intent);

        // The unregister call only runs when a selection is confirmed; leaving with back keeps the
        // registration.
        InterstitialHelper.getInstance().unregister(this);
    }
}
