/*
 * Gives the shared bottom bar this module's layout and container id, and sizes each item to one
 * fifth of the screen width.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libeffect.ui;

import util.DensityUtil;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.BottomBarView;
import photogrid.photocollagemaker.photoeditor.squarepic.libeffect.R;

public class PAEffectBottomBarView extends BottomBarView {

    public PAEffectBottomBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_effect_bottom_bar;
    }

    @Override
    protected int getItemWidth() {
        // Five items span the screen; for example, a 1080px-wide screen gives 216px per item.
        return (int) (DensityUtil.getScreenWidth(getContext()) / 5f);
    }

    @Override
    protected int getBottomItemsContainerId() {
        return R.id.bottom_effect_items_container;
    }
}
