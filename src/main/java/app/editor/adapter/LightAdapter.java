/*
 * Lists the light presets from LightPresets. Index 0 is a "none" cell, and every other index is a
 * LightItem shown with its icon and name. One selected index decides which selected overlay is
 * visible. A tap selects the cell, redraws the old and new cells and scrolls, then reports the
 * light to the listener, or null for the none cell. The Context is not passed in but taken from
 * the first parent in onCreateViewHolder, which runs before any bind.
 */
package app.editor.adapter;

import resource.BaseRes;
import resource.LightItem;

import app.collage.presets.LightPresets;

import util.RecyclerScroller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;

public class LightAdapter extends RecyclerView.Adapter {
    /**
     * The final reference is fixed at construction; a null list counts as empty.
     */
    private final List items;
    /**
     * Null until onCreateViewHolder runs; bindItem relies on that order when it calls Glide.
     */
    private Context context;
    /**
     * Starts at 0, so the none cell is highlighted first.
     */
    private int selectedPosition = 0;
    private RecyclerView recyclerView;
    private OnLightSelectListener listener;

    public LightAdapter() {
        items = LightPresets.getLights();
    }

    public void bindItem(@NonNull final LightViewHolder holder, final int position) {
        // Position 0 is the "none" entry
        if (position == 0) {
            // Each cell holds both layouts, and every bind shows one and hides the other, because
            // a recycled holder may have shown the other kind before.
            holder.lightView.setVisibility(View.INVISIBLE);
            holder.noneView.setVisibility(View.VISIBLE);
            holder.noneSelectedView.setVisibility(selectedPosition == position ? View.VISIBLE: View.INVISIBLE);
        } else {

            // Only getName and getIconUrl are used, so the item is held as a BaseRes after the
            // cast.
            BaseRes light = (LightItem) items.get(position);

            holder.lightView.setVisibility(View.VISIBLE);
            holder.noneView.setVisibility(View.INVISIBLE);
            holder.selectedView.setVisibility(selectedPosition == position ? View.VISIBLE: View.INVISIBLE);
            holder.nameText.setText(light.getName());
            // Icons skip Glide's disk cache for this load.
            Glide.with(context).load(light.getIconUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.icon);
        }
    }

    @NonNull
    @Override
    public LightViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The Context is taken from the first parent and kept for inflating and for Glide.
        if (context == null) {
            context = parent.getContext();
        }

        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.abc_item_light_list, parent, false);
        return new LightViewHolder(view);
    }

    public void setSelectedPosition(int selectedPosition) {
        int lastPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        // A negative index clears the highlight, since only the old cell is redrawn and no scroll
        // happens.
        if (lastPosition >= 0) {
            notifyItemChanged(lastPosition);
        }
        if (this.selectedPosition >= 0) {
            notifyItemChanged(this.selectedPosition);
            RecyclerScroller.scrollToPosition(recyclerView, this.selectedPosition);
        }
    }

    public void setOnLightSelectListener(OnLightSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0: items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((LightViewHolder) holder, position);
    }

    public class LightViewHolder extends RecyclerView.ViewHolder {
        private final View lightView;

        private final ImageView icon;

        private final TextView nameText;

        private final View selectedView;

        private final View noneView;

        private final View noneSelectedView;

        public LightViewHolder(@NonNull View itemView) {
            super(itemView);

            lightView = itemView.findViewById(R.id.item_light);
            icon = itemView.findViewById(R.id.icon);
            nameText = itemView.findViewById(R.id.name);
            selectedView = itemView.findViewById(R.id.selected_view);
            noneView = itemView.findViewById(R.id.item_none);
            noneSelectedView = itemView.findViewById(R.id.none_selected_view);

            itemView.setOnClickListener(v -> onLightClicked(v));
        }

        private void onLightClicked(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The cast also runs for index 0, so the first list entry must itself be a LightItem
            // or null.
            LightItem light = (LightItem) items.get(position);

            // The "none" entry reports no light
            light = position == 0 ? null : light;

            // Selection is updated before the listener gets the light.
            setSelectedPosition(position);
            if (listener != null) {
                listener.onLightPicked(light);
            }
        }
    }

    public interface OnLightSelectListener {
        void onLightPicked(LightItem light);
    }
}
