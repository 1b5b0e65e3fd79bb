package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui;

import resource.FilterRes;

/**
 * The body of FilterListener.onFilterItemClick: a tap needs nothing beyond the pick itself.
 */
public abstract class FilterListenerDefaults {
    /**
     * Empty, so a listener that keeps the default does nothing extra on a tap.
     */
    public static void onFilterItemClick(FilterView.FilterListener listener, FilterRes res, int position) {
    }
}
