/*
 * Binds a list of EffectGroup entries to RecyclerView rows that show each group's name, with one
 * row marked as selected. A row click moves the selection, redraws the old and new rows, scrolls
 * to the new row and then tells the listener. The adapter keeps the caller's list by reference,
 * and it takes its RecyclerView from the first parent seen in onCreateViewHolder.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.aiphoto;

import util.RecyclerScroller;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;

public class EffectGroupAdapter extends RecyclerView.Adapter {
    private final List<EffectGroup> groups;
    private OnGroupClickListener listener;
    /**
     * Stays null until onCreateViewHolder gets a RecyclerView parent; after that it is passed to
     * the scroller on each selection change.
     */
    private RecyclerView recyclerView;
    /**
     * Starts at 0, so the first group shows as selected before any click.
     */
    private int selectedPosition = 0;

    public EffectGroupAdapter(List<EffectGroup> groups) {
        this.groups = groups;
    }

    public interface OnGroupClickListener {
        void onGroupClick(EffectGroup group, int position);
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        private final View lockView;
        private final TextView nameView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txt_group_name);
            lockView = itemView.findViewById(R.id.view_lock_flag);
            itemView.setOnClickListener(this::onItemClick);
        }

        /**
         * The click uses the holder's current adapter position; a holder with no valid position
         * ignores the click.
         */
        private void onItemClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The selection is updated before the listener runs, so the listener sees the new row
            // already marked.
            setSelectedPosition(position);
            if (listener != null) {
                listener.onGroupClick(groups.get(position), position);
            }
        }
    }

    public void bindGroupView(GroupViewHolder holder, int position) {
        EffectGroup group = groups.get(position);
        holder.nameView.setText(group.getGroupName());
        holder.itemView.setSelected(position == selectedPosition);
        // The lock marker is hidden for every group, whatever the data.
        holder.lockView.setVisibility(View.GONE);
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.abc_item_indicator_list,
                parent, false);
        return new GroupViewHolder(view);
    }

    public void setSelectedPosition(int newPosition) {
        int oldPosition = selectedPosition;
        selectedPosition = newPosition;
        // Both the old and the new row are redrawn so the selected state moves; when they are
        // equal, the same row is notified twice, and a negative value skips that row and the
        // scroll.
        if (oldPosition >= 0) {
            notifyItemChanged(oldPosition);
        }
        if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition);
            RecyclerScroller.scrollToPosition(recyclerView, selectedPosition);
        }
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (groups == null) {
            return 0;
        }
        return groups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGroupView((GroupViewHolder) holder, position);
    }
}
