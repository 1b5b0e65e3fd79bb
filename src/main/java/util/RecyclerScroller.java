package util;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Brings a strip's selected item into view.
 */
public class RecyclerScroller {

    public static void scrollToPosition(RecyclerView recyclerView, int position) {
        // A null strip or a negative position is ignored rather than scrolled to.
        if (recyclerView != null && position >= 0) {
            recyclerView.smoothScrollToPosition(position);
        }
    }
}
