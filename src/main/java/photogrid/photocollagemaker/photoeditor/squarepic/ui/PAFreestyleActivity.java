/*
 * Supplies the base freestyle screen with its result screen, PAShareEffectActivity, which opens
 * after a freestyle layout is finished.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.ui;

import photogrid.photocollagemaker.photoeditor.squarepic.libfreestyle.ui.PAAbsFreestyleActivity;

public class PAFreestyleActivity extends PAAbsFreestyleActivity {

    @Override
    protected Class getResultActivityClass() {
        return PAShareEffectActivity.class;
    }
}
