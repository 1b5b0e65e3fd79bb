/*
 * Shows one icon cell per StickerGroup with a lock flag, and paints the background of the selected
 * cell. Tapping a cell runs setSelectedPosition, which redraws the old and new cells and scrolls
 * to the new one. The group and its index are then passed to the listener. The group list comes
 * from the caller and is held by reference.
 */
package app.editor.adapter;

import util.RecyclerScroller;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import group.StickerGroup;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;

public class StickerIndicatorAdapter extends RecyclerView.Adapter {
    private Context context;
    private List items;
    /**
     * Read once from resources in the constructor and used as the background of the selected cell.
     */
    private int selectedColor;
    /**
     * Starts at 0; a negative value means no cell is selected.
     */
    private int selectedPosition = 0;
    private RecyclerView recyclerView;
    private OnStickerIndicatorClickListener listener;

    public StickerIndicatorAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        this.selectedColor = context.getResources().getColor(R.color.sticker_pager_bg_color);
    }

    public void bindItem(StickerIndicatorViewHolder holder, int position) {
        StickerGroup group = (StickerGroup) items.get(position);
        Glide.with(context).load(group.getIconUrl()).into(holder.icon);
        // Only the group's own isLocked flag decides the lock badge here, and INVISIBLE keeps the
        // icon's place unchanged.
        holder.lockFlag.setVisibility(group.isLocked() ? View.VISIBLE : View.INVISIBLE);
        // The background is set on every bind, so a recycled holder never keeps the colour of a
        // cell that was selected earlier.
        holder.itemView.setBackgroundColor(selectedPosition == position ? selectedColor: Color.TRANSPARENT);
    }

    @NonNull
    @Override
    public StickerIndicatorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for scrolling; it stays null until the first holder exists.
        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.abc_item_sticker_indicator_list, parent, false);
        return new StickerIndicatorViewHolder(view);
    }

    public void setSelectedPosition(int selectedPosition) {
        int lastPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;

        // For example, moving from 4 to -1 redraws cell 4 only and skips the scroll.
        if (lastPosition >= 0) {
            notifyItemChanged(lastPosition);
        }
        if (this.selectedPosition >= 0) {
            notifyItemChanged(this.selectedPosition);
            RecyclerScroller.scrollToPosition(recyclerView, this.selectedPosition);
        }
    }

    public void setOnIndicatorClickListener(OnStickerIndicatorClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0: items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((StickerIndicatorViewHolder) holder, position);
    }

    public class StickerIndicatorViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;

        private View lockFlag;


        public StickerIndicatorViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.iv_indicator);
            lockFlag = itemView.findViewById(R.id.view_lock_flag);
            itemView.setOnClickListener(v -> onIndicatorClicked(v));
        }

        private void onIndicatorClicked(View v) {
            // A -1 position from a pending layout is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The selection redraw is queued before the listener runs.
            setSelectedPosition(position);
            if (listener != null) {
                listener.onIndicatorPicked((StickerGroup) items.get(position), position);
            }
        }
    }

    public interface OnStickerIndicatorClickListener {
        void onIndicatorPicked(StickerGroup group, int position);
    }
}
