/*
 * Supplies the base collage screen with its result screen, PAShareEffectActivity, which opens
 * after a collage is finished.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.ui;

import photogrid.photocollagemaker.photoeditor.squarepic.libcollage.ui.activity.PAAbsCollageActivity;

public class PACollageActivity extends PAAbsCollageActivity {

    @Override
    protected Class getResultActivityClass() {
        return PAShareEffectActivity.class;
    }
}
