/*
 * Supplies the shared BottomBarView with this editor's bottom-bar layout, the id of the container
 * that holds its items, and a width for each item, all through overridden hooks.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libfreestyle.ui;

import util.DensityUtil;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.BottomBarView;
import photogrid.photocollagemaker.photoeditor.squarepic.libfreestyle.R;

public class PAFreestyleBottomBarView extends BottomBarView {
  public PAFreestyleBottomBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * The screen width is divided by 5.5 and truncated to an int. For example, a 1080 px screen
   * gives 196 px per item.
   */
  @Override protected int getItemWidth() {
    return (int) (DensityUtil.getScreenWidth(getContext()) / 5.5f);
  }

  @Override protected int getLayoutId() {
    return R.layout.abc_view_freestyle_bottom_bar;
  }

  @Override protected int getBottomItemsContainerId() {
    return R.id.bottom_freestyle_items_container;
  }
}
