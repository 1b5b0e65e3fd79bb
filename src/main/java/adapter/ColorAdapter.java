/*
 * Lists the ColorPalette colours and tracks one selected position. A tap selects the cell, scrolls
 * it into view and then reports the colour to the listener; setSelectedPosition can also be called
 * from outside, and a negative value clears the mark. The RecyclerView needed for scrolling is
 * taken from the parent of the first view holder created.
 */
package adapter;

import resource.ColorItem;

import app.collage.presets.ColorPalette;

import util.RecyclerScroller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;

/**
 * Graffiti colour strip over ColorPalette; position 0 starts selected, the colour the drawing
 * view is given first.
 */
public class ColorAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * The colours are taken from the ColorPalette singleton once, at construction.
     */
    private final List<ColorItem> items;
    private int selectedPosition = 0;
    /**
     * This stays null until onCreateViewHolder first runs with a RecyclerView parent; it is only
     * used to scroll to a selected colour.
     */
    private RecyclerView recyclerView;
    private OnColorSelectListener listener;

    public ColorAdapter(Context context) {
        this.context = context;
        items = ColorPalette.getInstance().getColors();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void bindItem(@NonNull final ColorViewHolder holder, int position) {
        holder.colorView.setBackgroundColor(items.get(position).getColor());
        // INVISIBLE rather than GONE keeps the ring's space in the layout, so a cell has the same
        // size whether it is selected or not.
        holder.selectedView.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.abc_item_graffiti_color_list, parent, false);
        return new ColorViewHolder(view);
    }

    public void selectPosition(int position) {
        setSelectedPosition(position, true);
    }

    /**
     * A negative position clears the selection (the eraser is on); hasAnim only controls
     * scrolling.
     */
    public void setSelectedPosition(int position, boolean hasAnim) {
        // Selecting the current position again redraws and scrolls nothing, though the click
        // handler still calls the listener.
        if (position == selectedPosition) {
            return;
        }
        int lastPosition = selectedPosition;
        selectedPosition = position;
        // Only valid positions are redrawn: moving from 3 to -1 redraws cell 3 alone, and moving
        // from -1 to 5 redraws cell 5 and scrolls to it when hasAnim is set.
        if (lastPosition >= 0) {
            notifyItemChanged(lastPosition);
        }
        if (position >= 0) {
            notifyItemChanged(position);
            if (hasAnim) {
                RecyclerScroller.scrollToPosition(recyclerView, position);
            }
        }
    }

    public void setOnColorSelectListener(OnColorSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ColorViewHolder) holder, position);
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        private final View colorView;

        private final View selectedView;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);

            colorView = itemView.findViewById(R.id.circle_dot);
            selectedView = itemView.findViewById(R.id.selected_view);

            itemView.setOnClickListener(v -> onColorClicked(v));
        }

        private void onColorClicked(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The selection is updated before the listener runs, so getSelectedPosition called
            // inside the callback already returns the tapped position.
            selectPosition(position);
            if (listener != null) {
                listener.onColorPicked(items.get(position), position);
            }
        }
    }

    public interface OnColorSelectListener {
        void onColorPicked(ColorItem item, int position);
    }
}
