/*
 * Shows one icon cell per StickerGroup from a list the caller passes in, and keeps one selected
 * index. A tap runs setSelectedPosition, which redraws the old and new cells and scrolls to the
 * new one. The group and its index are then reported to the listener. setSelectedPositionQuietly
 * changes the index with no redraw or scroll, so cells show it only once they are rebound.
 */
package app.editor.adapter;

import util.RecyclerScroller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import group.StickerGroup;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.VipManager;

public class BgIndicatorAdapter extends RecyclerView.Adapter {
    private Context context;
    private List items;
    /**
     * Starts at 0; a negative value means no cell is selected, because setSelectedPosition then
     * skips the redraw and the scroll.
     */
    private int selectedPosition = 0;
    private RecyclerView recyclerView;
    private OnBgIndicatorClickListener listener;

    public BgIndicatorAdapter(Context context, List items) {
        this.context = context;
        // The caller's list is held by reference; a null list gives zero items.
        this.items = items;
    }

    public void bindItem(@NonNull final BgIndicatorViewHolder holder, final int position) {
        StickerGroup group = (StickerGroup) items.get(position);

        // The selectedView's selected state marks the current cell, so its drawable can show the
        // highlight.
        holder.selectedView.setSelected(selectedPosition == position);
        // Icons skip Glide's disk cache for this load.
        Glide.with(context).load(group.getIconUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.icon);
        // Hiding with INVISIBLE rather than GONE keeps the cell's layout the same whether or not
        // the flag shows.
        holder.lockFlag.setVisibility(group.isLocked() && !VipManager.isVip() && group.isUnlocked(context) ? View.VISIBLE : View.INVISIBLE);
    }

    @NonNull
    @Override
    public BgIndicatorAdapter.BgIndicatorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.abc_item_bg_indicator_list, parent, false);
        return new BgIndicatorViewHolder(view);
    }

    public void setSelectedPosition(int selectedPosition) {
        int lastPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        // The two checks let -1 clear the highlight, since only the old cell is redrawn and no
        // scroll happens. For example, going from 3 to -1 redraws cell 3 alone.
        if (lastPosition >= 0) {
            notifyItemChanged(lastPosition);
        }
        if (this.selectedPosition >= 0) {
            notifyItemChanged(this.selectedPosition);
            RecyclerScroller.scrollToPosition(recyclerView, this.selectedPosition);
        }
    }

    public void setOnBgIndicatorClickListener(OnBgIndicatorClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only the field changes, so cells keep their old look until something rebinds them.
     */
    public void setSelectedPositionQuietly(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0: items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((BgIndicatorViewHolder) holder, position);
    }

    public class BgIndicatorViewHolder extends RecyclerView.ViewHolder {


        private ImageView icon;


        private View lockFlag;


        private View selectedView;


        public BgIndicatorViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.iv_indicator);
            lockFlag = itemView.findViewById(R.id.view_lock_flag);
            selectedView = itemView.findViewById(R.id.selected_view);
            itemView.setOnClickListener(v -> onBgIndicatorClicked(v));
        }

        private void onBgIndicatorClicked(View v) {
            // Position is -1 while layout is pending; such a tap is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The selection redraw is queued before the listener gets the group and its index.
            setSelectedPosition(position);
            if (listener != null) {
                listener.onBgIndicatorPicked((StickerGroup) items.get(position), position);
            }
        }
    }

    public interface OnBgIndicatorClickListener {
        void onBgIndicatorPicked(StickerGroup group, int position);
    }
}
