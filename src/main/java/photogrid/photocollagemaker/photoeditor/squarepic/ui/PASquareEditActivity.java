/*
 * Square editor that supplies PAShareEffectActivity as the result screen class its base activity
 * requests.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.ui;

import photogrid.photocollagemaker.photoeditor.squarepic.libsquare.ui.PAAbsSquareActivity;

public class PASquareEditActivity extends PAAbsSquareActivity {

    @Override
    protected Class getResultActivityClass() {
        return PAShareEffectActivity.class;
    }
}
