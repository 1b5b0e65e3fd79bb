/*
 * Base class for a horizontally scrolling bar of tappable items. A subclass supplies a layout and
 * the id of the container whose children are the items. Construction inflates that layout, tags
 * each child with its index and routes every child's clicks to one listener together with that
 * index. Selection is tracked separately: at most one item carries the selected state through
 * these methods, and one item can be marked so that selecting it is ignored.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

public abstract class BottomBarView extends FrameLayout implements View.OnClickListener {
    private HorizontalScrollView scrollView;
    private BottomBarListener bottomBarListener;
    private ViewGroup itemContainer;
    private View selectedItem;
    private View cannotSelectedItem;

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs from the constructor, so getLayoutId, getBottomItemsContainerId and getItemWidth
        // are called on the subclass before the subclass's own fields are initialized; they should
        // return values that need no instance state.
        initItems();
    }

    private void initItems() {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        itemContainer = findViewById(getBottomItemsContainerId());
        // The container's direct parent must be a HorizontalScrollView, or this cast throws
        // ClassCastException during construction.
        this.scrollView = (HorizontalScrollView) itemContainer.getParent();
        final int itemWidth = getItemWidth();
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View item = itemContainer.getChildAt(i);
            // The tag is the child's index and is read back in onClick as the reported position;
            // for example, the third child reports 2.
            item.setTag(i);
            item.setOnClickListener(this);

            // With zero each item keeps the width from its layout; any other value replaces it, in
            // pixels, for every item alike.
            if (itemWidth != 0) {
                /* 设置item宽度 */
                ViewGroup.LayoutParams params = item.getLayoutParams();
                params.width = itemWidth;
                item.setLayoutParams(params);
            }
        }
    }

    public void onClick(View view) {
        // Relies on the Integer index tag set in initItems; with no listener set, the click is
        // simply dropped.
        int position = (Integer) view.getTag();
        if (bottomBarListener != null) {
            bottomBarListener.onBottomItemClick(view, position);
        }
    }

    protected abstract int getLayoutId();

    protected abstract int getBottomItemsContainerId();

    /**
     * 默认为0，不设置item宽度
     */
    protected int getItemWidth() {
        return 0;
    }

    public void setCannotSelectedItemView(View view) {
        cannotSelectedItem = view;
    }

    public void setCannotSelectedItemView(int resId) {
        setCannotSelectedItemView(itemContainer.findViewById(resId));
    }

    /**
     * An out-of-range index is ignored and leaves any earlier mark in place.
     */
    public void setItemCannotSelected(int index) {
        if (index >= 0 && index < itemContainer.getChildCount()) {
            setCannotSelectedItemView(itemContainer.getChildAt(index));
        }
    }

    public void setItemSelected(int index) {
        if (index >= 0 && index < itemContainer.getChildCount()) {
            View item = itemContainer.getChildAt(index);
            setItemViewSelected(item);
        }
    }

    public void setItemViewSelected(int resId) {
        setItemViewSelected(itemContainer.findViewById(resId));
    }

    public void setItemViewSelected(View view) {
        // Reselecting the current item or selecting the not-selectable one does nothing;
        // otherwise only the previous item is deselected.
        if (view == null || view == this.selectedItem || view == cannotSelectedItem) {
            return;
        }

        // The new item is recorded before the old one is cleared, so only the previous item loses
        // its selected state.
        View previousItem = selectedItem;
        selectedItem = view;
        if (previousItem != null) {
            previousItem.setSelected(false);
        }
        selectedItem.setSelected(true);
    }

    public void setOnBottomBarListener(BottomBarListener listener) {
        bottomBarListener = listener;
    }

    public interface BottomBarListener {
        void onBottomItemClick(View view, int position);
    }
}
