/*
 * The collage editor's bottom bar: a BottomBarView that only supplies the layout to inflate and
 * the id of the view in that layout that holds the bar's items. All other behaviour comes from
 * BottomBarView.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcollage.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import photogrid.photocollagemaker.photoeditor.squarepic.libcollage.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.BottomBarView;

public class PACollageBottomBarView extends BottomBarView {
    public PACollageBottomBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_collage_bottom_bar;
    }

    @Override
    protected int getBottomItemsContainerId() {
        return R.id.bottom_collage_items_container;
    }
}
