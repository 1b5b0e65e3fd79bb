package photogrid.photocollagemaker.photoeditor.squarepic.ui;

import android.content.Intent;

import photogrid.photocollagemaker.photoeditor.squarepic.libselector.media.PAMedia;
import photogrid.photocollagemaker.photoeditor.squarepic.libselector.media.PAMediaImage;
import photogrid.photocollagemaker.photoeditor.squarepic.libselector.ui.activity.PAAbsSingleImagePickerActivity;

/**
 * Picks one photo for the effect editor, which reads it from the intent's data. The picker stays
 * open underneath, because the editor finishes when the photo can't be loaded.
 */
public class PAEffectPhotoPickerActivity extends PAAbsSingleImagePickerActivity {

    @Override
    protected void onMediaChosen(PAMedia media) {
        // Other kinds of media are ignored and the picker stays as it is.
        if (media instanceof PAMediaImage) {
            startActivity(new Intent(this, PAEffectActivity.class).setData(((PAMediaImage) media).getContentUri()));
        }
    }
}
