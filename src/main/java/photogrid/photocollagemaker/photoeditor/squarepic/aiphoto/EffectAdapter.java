/*
 * Flattens the effects of every group into one horizontal RecyclerView list, marks one selected
 * position and tells a listener which group is in view. The first onCreateViewHolder call captures
 * the parent RecyclerView and attaches a scroll listener. That listener maps the first visible
 * item to its group and reports group changes. A click sets suppressScroll before calling
 * centerItem, so the scroll it causes reports nothing until the list goes idle or is dragged.
 * Position 0 is a "none" entry: clicking it selects it here and reports a null effect.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.aiphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import util.RecyclerScroller;

import java.util.ArrayList;
import java.util.List;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;

public class EffectAdapter extends RecyclerView.Adapter {

    /**
     * Effects in group order, so an index here is also the adapter position. The list is filled
     * once in the constructor; later changes to the groups are not picked up.
     */
    private final List<AiEffect> items = new ArrayList<>();
    /**
     * Stays null until the first onCreateViewHolder, so scrollToGroup and centerItem do nothing
     * before the list has laid out a row.
     */
    private RecyclerView recyclerView;
    private final int itemMarginPx;
    private final Bitmap placeholderBitmap;
    private final Context context;
    private OnEffectSelectListener listener;

    /**
     * Starts at 0, so the "none" entry shows as selected at first. A negative value selects no
     * row.
     */
    private int selectedPosition = 0;
    /**
     * The getPosition of the group last reported or jumped to; onScrolled compares against it so
     * each group change is reported once.
     */
    private int lastGroupIndex = 0;
    // Set by an item click so the scroll it causes does not report group changes
    private boolean suppressScroll;

    public interface OnEffectSelectListener {
        void onItemSelected(EffectAdapter adapter, AiEffect item, int position);
        void onGroupChanged(EffectAdapter adapter, EffectGroup group, int selectedIndex);
    }

    public EffectAdapter(Context context, List<EffectGroup> groups, Bitmap placeholderBitmap) {
        this.context = context;
        this.placeholderBitmap = placeholderBitmap;
        this.itemMarginPx = dpToPx(context, 5.0f);

        for (EffectGroup group : groups) {
            items.addAll(group.getEffects());
        }
    }

    /**
     * Rounds to the nearest pixel; for example, 5dp at density 2.75 gives 13.75 + 0.5 = 14.25,
     * which becomes 14.
     */
    private int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public void bindItemView(EffectViewHolder holder, int position) {
        AiEffect item = items.get(position);
        // Only the item at selectedPosition shows a selection marker.
        boolean selected = selectedPosition == position;

        holder.nameView.setText(item.getName());
        // An effect with no name keeps its label hidden unless it is selected; named effects
        // always show the label.
        if (item.getName() == null) {
            holder.nameView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        } else {
            holder.nameView.setVisibility(View.VISIBLE);
        }
        holder.selectedView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);

        // The "none" entry uses noneSelectedView as its marker and hides selectedView, overriding
        // the visibility set just above. Its icon is the placeholder bitmap passed to the
        // constructor.
        if (position == 0) {
            holder.selectedView.setVisibility(View.INVISIBLE);
            holder.noneSelectedView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            Glide.with(context).load(placeholderBitmap).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iconView);
        } else {
            holder.noneSelectedView.setVisibility(View.INVISIBLE);
            holder.selectedView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            // Positions 1 to 5 use fixed asset icons; later positions load from the effect's
            // preview URL.
            if (position == 1) {
                Glide.with(context)
                        .load("file:///android_asset/effect/abc_square_effect_ic_enhance.jpg")
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.iconView);
            } else if (position == 2) {
                Glide.with(context)
                        .load("file:///android_asset/effect/abc_square_effect_ic_restore.jpg")
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.iconView);
            } else if (position == 3) {
                Glide.with(context)
                        .load("file:///android_asset/effect/abc_square_effect_ic_water.jpg")
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.iconView);
            } else if (position == 4) {
                Glide.with(context)
                        .load("file:///android_asset/effect/abc_square_effect_ic_remove.jpg")
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.iconView);
            } else if (position == 5) {
                Glide.with(context)
                        .load("file:///android_asset/effect/abc_square_effect_ic_muscle.jpg")
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.iconView);
            } else {
                Glide.with(context)
                        .load(item.getPreviewUrl())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.iconView);
            }
        }

        View itemView = holder.itemView;
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Margins are reset to zero first because holders are recycled. Without the reset, an edge
        // margin from a previous binding would stick to a middle item. A group with one effect
        // gets both margins.
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
        marginParams.leftMargin = 0;
        marginParams.rightMargin = 0;

        EffectGroup group = item.getGroup();
        // Compared by identity, so only the exact first or last effect object of the group gets
        // the 5dp gap.
        if (item == group.getFirstEffect()) {
            marginParams.leftMargin = itemMarginPx;
        }
        if (item == group.getLastEffect()) {
            marginParams.rightMargin = itemMarginPx;
        }
        itemView.setLayoutParams(params);
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the first RecyclerView parent is captured. setOnScrollListener replaces any
        // listener installed the same way.
        if (recyclerView == null && (parent instanceof RecyclerView)) {
            recyclerView = (RecyclerView) parent;
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView rv, int newState) {
                    // While suppressed, scroll states are ignored. The flag clears on the next
                    // idle or drag state, so a user drag ends the suppression at once.
                    if (suppressScroll) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            suppressScroll = false;
                        }
                    } else {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                        if (layoutManager != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // The group reported is the group of the leftmost visible item.
                            int visiblePosition = layoutManager.findFirstVisibleItemPosition();
                            EffectGroup group = items.get(visiblePosition).getGroup();
                            // On idle the group is reported even if it has not changed, unlike
                            // onScrolled below.
                            lastGroupIndex = group.getPosition();
                            if (listener != null) {
                                listener.onGroupChanged(EffectAdapter.this, group, lastGroupIndex);
                            }
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    if (!suppressScroll) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                        if (layoutManager != null) {
                            int visiblePosition = layoutManager.findFirstVisibleItemPosition();
                            EffectGroup group = items.get(visiblePosition).getGroup();
                            int oldIndex = lastGroupIndex;
                            lastGroupIndex = group.getPosition();
                            // Reports only when the group changes. For example, scrolling from
                            // group 0's effects into group 1's fires once, when the first visible
                            // item's group position moves from 0 to 1.
                            if (listener != null && lastGroupIndex != oldIndex) {
                                listener.onGroupChanged(EffectAdapter.this, group, lastGroupIndex);
                            }
                        }
                    }
                }
            });
        }
        View view = LayoutInflater.from(context).inflate(R.layout.abc_item_aieffect_list, parent, false);
        return new EffectViewHolder(view);
    }

    /**
     * Jumps without animation so the group's first effect sits at the left edge. lastGroupIndex is
     * set first, so the onScrolled that follows sees no change and does not report the group back.
     * stopScroll cancels any fling in progress so it cannot carry the list past the target.
     */
    public void scrollToGroup(EffectGroup group) {
        if (group == null) return;
        AiEffect firstEffect = group.getFirstEffect();
        int index = items.indexOf(firstEffect);
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                lastGroupIndex = group.getPosition();
                recyclerView.stopScroll();
                layoutManager.scrollToPositionWithOffset(index, 0);
                layoutManager.setSmoothScrollbarEnabled(true);
            }
        }
    }

    /**
     * Rebinds only the old and new rows. For example, moving from 3 to 7 notifies 3 and then 7.
     * Selecting the current position notifies nothing, and a negative old or new value skips that
     * row.
     */
    public void selectPosition(int position) {
        int oldIndex = selectedPosition;
        selectedPosition = position;
        if (oldIndex >= 0 && oldIndex != position) {
            notifyItemChanged(oldIndex);
        }
        if (selectedPosition >= 0 && oldIndex != selectedPosition) {
            notifyItemChanged(selectedPosition);
        }
    }

    public void setOnEffectSelectListener(OnEffectSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Depends on the captured RecyclerView, so it does nothing before the first holder is created.
     */
    public void centerItem(int position) {
        if (recyclerView != null) {
            RecyclerScroller.scrollToPosition(recyclerView, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((EffectViewHolder) holder, position);
    }

    /**
     * An inner class so clicks can reach the adapter's items, listener and suppressScroll flag.
     */
    public class EffectViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView nameView;
        private final View selectedView;
        private final View noneSelectedView;

        public EffectViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.name);
            selectedView = itemView.findViewById(R.id.selected_view);
            noneSelectedView = itemView.findViewById(R.id.none_selected_view);
            itemView.setOnClickListener(v -> onItemClicked(v));
        }

        private void onItemClicked(View view) {
            // NO_POSITION is returned while the item is being removed or laid out, so such clicks
            // are dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            AiEffect item = items.get(position);
            EffectGroup group = item.getGroup();

            // Set before centerItem so the scroll callbacks it triggers are ignored. The clicked
            // item's group is reported directly instead.
            suppressScroll = true;
            if (listener != null) {
                listener.onGroupChanged(EffectAdapter.this, group, group.getPosition());
            }

            // Only the "none" entry is selected by the adapter itself, and the listener receives a
            // null effect for it. For other positions the adapter does not change the selection.
            if (position == 0) {
                selectPosition(0);
                item = null;
            }

            centerItem(position);
            if (listener != null) {
                listener.onItemSelected(EffectAdapter.this, item, position);
            }
        }
    }
}
