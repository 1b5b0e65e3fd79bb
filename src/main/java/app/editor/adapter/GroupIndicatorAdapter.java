/*
 * Shows each StickerGroup's name as a text cell with a lock flag, and keeps one selected index.
 * Tapping a cell runs setSelectedPosition, which redraws the old and new cells and scrolls to the
 * new one. The group and its index are then passed to the listener. The list belongs to the caller
 * and is held by reference.
 */
package app.editor.adapter;

import util.RecyclerScroller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import group.StickerGroup;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.VipManager;

public class GroupIndicatorAdapter extends RecyclerView.Adapter {
    private Context context;
    private List items;
    /**
     * Starts at 0, so the first group is marked before any tap; a negative value means none is
     * selected.
     */
    private int selectedPosition = 0;
    private RecyclerView recyclerView;
    private OnGroupClickListener listener;

    public GroupIndicatorAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public void bindItem(final GroupViewHolder holder, int position) {
        StickerGroup group = (StickerGroup) items.get(position);

        holder.nameText.setText(group.getName());
        // The whole cell view takes the selected state, so its background drawable can reflect the
        // choice.
        holder.itemView.setSelected(position == selectedPosition);
        // Hiding with GONE drops the flag from the layout entirely.
        holder.lockFlag.setVisibility(group.isLocked() && !VipManager.isVip() && group.isUnlocked(context) ? View.VISIBLE: View.GONE);
    }

    @NonNull
    @Override
    public GroupIndicatorAdapter.GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is kept for scrolling; it stays null until the first holder is made.
        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.abc_item_indicator_list, parent, false);
        return new GroupViewHolder(view);
    }

    public void setSelectedPosition(int selectedPosition) {
        int lastPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;

        // For a negative new index only the old cell is redrawn and nothing scrolls; for example,
        // going from 2 to -1 redraws cell 2 and stops.
        if (lastPosition >= 0) {
            notifyItemChanged(lastPosition);
        }
        if (this.selectedPosition >= 0) {
            notifyItemChanged(this.selectedPosition);
            RecyclerScroller.scrollToPosition(recyclerView, this.selectedPosition);
        }
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0: items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((GroupViewHolder) holder, position);
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {


        private TextView nameText;


        private View lockFlag;


        public GroupViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.txt_group_name);
            lockFlag = itemView.findViewById(R.id.view_lock_flag);

            itemView.setOnClickListener(v -> onItemClicked(v));
        }

        private void onItemClicked(View v) {
            // getAdapterPosition is -1 while layout is pending; such a tap is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The listener is called after the selection redraw is queued, and it gets the tapped
            // group together with its index.
            setSelectedPosition(position);
            if (listener != null) {
                listener.onGroupSelected((StickerGroup) items.get(position), position);
            }
        }
    }

    public interface OnGroupClickListener {
        void onGroupSelected(StickerGroup group, int position);
    }
}
