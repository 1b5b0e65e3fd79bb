/*
 * Supplies the base effect screen with its result screen, PAShareActivity, which opens after an
 * effect is applied.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.ui;

import photogrid.photocollagemaker.photoeditor.squarepic.libeffect.ui.PAAbsEffectActivity;

public class PAEffectActivity extends PAAbsEffectActivity {

    @Override
    protected Class getResultActivityClass() {
        return PAShareActivity.class;
    }
}
