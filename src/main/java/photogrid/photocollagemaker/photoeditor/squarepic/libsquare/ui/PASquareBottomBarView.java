package photogrid.photocollagemaker.photoeditor.squarepic.libsquare.ui;

import util.DensityUtil;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.BottomBarView;
import photogrid.photocollagemaker.photoeditor.squarepic.libsquare.R;

/**
 * Square editor bottom bar: sixteen items in a scrolling row.
 */
public class PASquareBottomBarView extends BottomBarView {

    public PASquareBottomBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_square_bottom_bar;
    }

    /**
     * Five and a half items show at once, so the cut-off sixth tells that the row scrolls. The
     * editor reads this to fit the "new" flag, so it is visible in this package.
     */
    @Override
    protected int getItemWidth() {
        return (int) (DensityUtil.getScreenWidth(getContext()) / 5.5f);
    }

    @Override
    protected int getBottomItemsContainerId() {
        return R.id.bottom_square_items_container;
    }
}
