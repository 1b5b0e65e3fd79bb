/*
 * Multi-image picker that feeds the collage editor. The base picker calls onSelectionConfirmed
 * with what the user chose; this class keeps only image items and wraps each one as a
 * PACollageSource. It then starts PACollageActivity with that list. onStart registers the activity
 * with the interstitial helper, and the registration is dropped once a selection has been handed
 * on.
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

public class PACollagePhotoPickerActivity extends PAAbsMultiImagePickerActivity {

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

        // Registration happens in onStart, so it is repeated each time the screen becomes visible
        // again, for example after returning from the collage editor.
        InterstitialHelper.getInstance().register(this);
    }

    @Override
    protected void onSelectionConfirmed(List<PAMedia> selectedMedia) {
        ArrayList<PACollageSource> selectedSources = new ArrayList<>();

        for (PAMedia item : selectedMedia) {
            // Items that are not PAMediaImage are skipped, so the editor can get fewer sources
            // than were selected; an empty selection still launches it with an empty list.
            if (item instanceof PAMediaImage) {
                PAMediaImage media = (PAMediaImage) item;

                PACollageSource source = new PACollageSource();
                source.setMimeType(media.getMimeType());
                source.setContentUri(media.getContentUri());
                // Every source begins at index 0, however many images there are.
                source.setSelectedIndex(0);
                selectedSources.add(source);
            }
        }

        Intent intent = new Intent(this, PACollageActivity.class);
        // The receiving activity has to read the list under this same key string.
        intent.putParcelableArrayListExtra("key_selected_media_items", selectedSources);
        startActivity(intent);

        // This runs only after startActivity has queued the editor, so leaving to the editor
        // unregisters the picker, while a plain back press leaves it registered.
        InterstitialHelper.getInstance().unregister(this);
    }
}
