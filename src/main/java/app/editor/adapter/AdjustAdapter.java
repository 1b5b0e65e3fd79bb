/*
 * Lists the adjust presets built by AdjustPresets as icon-and-name cells and keeps one selected
 * index. A tap goes through the holder's click handler to setSelectedPosition, which redraws the
 * old and new cells and scrolls to the new one. The tapped item is then handed to the listener.
 * bindItem reads selectedPosition on every bind, so selection colours change only through the
 * notifyItemChanged calls that follow a change of that field.
 */
package app.editor.adapter;

import resource.AdjustItem;

import app.collage.presets.AdjustPresets;

import util.RecyclerScroller;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;

public class AdjustAdapter extends RecyclerView.Adapter {
    private List items;
    private Context context;
    /**
     * Index of the highlighted cell; it starts at 0, so the first preset shows as selected before
     * any tap.
     */
    private int selectedPosition = 0;
    /**
     * Captured from the parent in onCreateViewHolder and used only for scrolling; it stays null
     * until the first holder is created.
     */
    private RecyclerView recyclerView;
    private OnAdjustSelectListener listener;
    private int selectedColor;
    private int unselectedColor;

    public AdjustAdapter(Context context) {
        this.context = context;
        // Opaque grey in ARGB form, used for the name of every cell that is not selected.
        this.unselectedColor = 0xFF999999;
        this.selectedColor = context.getResources().getColor(R.color.main_color_red);
        // The list is built once here and nothing in this class replaces it, so getItems and
        // getItemCount always see the same list.
        this.items = new AdjustPresets(context).getItems(context);
    }

    public List getItems() {
        return items;
    }

    /**
     * Rebinds only the selected cell, so its icon, name and badge are read again from its item.
     */
    public void refresh() {
        notifyItemChanged(selectedPosition);
    }

    public void bindItem(@NonNull final AdjustViewHolder holder, final int position) {
        AdjustItem item = (AdjustItem) items.get(position);

        Glide.with(context).load(item.getIconUrl()).into(holder.icon);
        // A transparent filter leaves the icon's own colours, while the selected cell's icon is
        // tinted with the selected colour.
        holder.icon.setColorFilter(position == selectedPosition ? selectedColor : Color.TRANSPARENT);

        int textColor = position == selectedPosition ? selectedColor : unselectedColor;

        holder.nameText.setTextColor(textColor);
        holder.nameText.setText(item.getName());

        // When the badge dot is shown it also takes the selected state, so its drawable can change
        // with the selection.
        if (item.hasBadge()) {
            holder.circleDot.setVisibility(View.VISIBLE);
            holder.circleDot.setSelected(position == selectedPosition);
        } else {
            holder.circleDot.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public AdjustViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The first parent that is a RecyclerView is kept for scrolling.
        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.abc_item_adjust_list, parent, false);
        return new AdjustViewHolder(view);
    }

    public void setSelectedPosition(int selectedPosition) {
        int lastPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        // Only the old index is checked against negatives; the new index is notified without a
        // check, so callers pass an index inside the list.
        if (lastPosition >= 0) {
            notifyItemChanged(lastPosition);
        }
        notifyItemChanged(this.selectedPosition);
        RecyclerScroller.scrollToPosition(recyclerView, selectedPosition);
    }

    public void setOnAdjustSelectListener(OnAdjustSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((AdjustViewHolder) holder, position);
    }

    public class AdjustViewHolder extends RecyclerView.ViewHolder {


        private ImageView icon;


        private TextView nameText;


        private View circleDot;


        public AdjustViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.icon);
            nameText = itemView.findViewById(R.id.name);
            circleDot = itemView.findViewById(R.id.circle_dot);
            itemView.setOnClickListener(v -> onAdjustClicked(v));
        }

        private void onAdjustClicked(View v) {
            // getAdapterPosition gives NO_POSITION while a layout is pending, and such a tap is
            // dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Selection is updated before the listener runs, so a listener that reads the adapter
            // sees the new state.
            setSelectedPosition(position);
            if (listener != null) {
                listener.onAdjustPicked((AdjustItem) items.get(position));
            }
        }
    }

    public interface OnAdjustSelectListener {
        void onAdjustPicked(AdjustItem item);
    }
}
