/*
 * Lists ratio choices from SocialRatios, each drawn at its own icon size as either an image or a
 * text label. One selected index, starting at 1, marks the current ratio. A tap on a different
 * cell goes through selectPosition, which redraws the two cells and scrolls, then passes the
 * ScaleItem to the listener. A tap on the cell that is already selected does nothing.
 * setSelectedPosition with hasAnim false changes the mark without scrolling.
 */
package app.editor.adapter;

import resource.ScaleItem;

import app.collage.presets.SocialRatios;

import util.RecyclerScroller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;

public class RatioAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List items;
    /**
     * Starts at 1, so the second ratio in the list is marked before any tap.
     */
    private int selectedPosition = 1;
    private RecyclerView recyclerView;
    private OnRatioSelectListener listener;

    public RatioAdapter(Context context) {
        this.context = context;
        items = new SocialRatios(context).getRatios();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void bindItem(@NonNull final RatioViewHolder holder, int position) {
        ScaleItem ratio = (ScaleItem) items.get(position);

        // The container's existing params object is changed in place to the item's icon width and
        // height.
        ViewGroup.LayoutParams params = holder.iconContainer.getLayoutParams();
        params.width = ratio.getIconWidth();
        params.height = ratio.getIconHeight();

        holder.iconContainer.setSelected(position == selectedPosition);

        // A null name means the ratio is drawn from its icon resource; a non-null name is shown as
        // text instead. The unused view is made INVISIBLE rather than GONE, so it keeps its place
        // in the layout.
        if (ratio.getName() == null) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.INVISIBLE);
            holder.icon.setBackgroundResource(ratio.getIconRes());
        } else {
            holder.icon.setVisibility(View.INVISIBLE);
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(ratio.getName());
        }
    }

    @NonNull
    @Override
    public RatioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.abc_item_ratio_list, parent, false);
        return new RatioViewHolder(view);
    }

    public void selectPosition(int position) {
        setSelectedPosition(position, true);
    }

    public void setSelectedPosition(int position, boolean hasAnim) {
        // An index equal to the current one returns before any redraw, so repeated calls neither
        // rebind nor scroll.
        if (position == selectedPosition) {
            return;
        }

        int lastPosition = selectedPosition;
        selectedPosition = position;
        // The new index is notified without a range check, so it must lie inside the list.
        if (lastPosition >= 0) {
            notifyItemChanged(lastPosition);
        }
        notifyItemChanged(selectedPosition);


        // hasAnim only decides whether the list scrolls; the redraw happens either way.
        if (hasAnim) {
            RecyclerScroller.scrollToPosition(recyclerView, position);
        }
    }

    public void setOnRatioSelectListener(OnRatioSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((RatioViewHolder) holder, position);
    }

    public class RatioViewHolder extends RecyclerView.ViewHolder {
        private final View iconContainer;

        private final ImageView icon;

        private final TextView nameText;

        public RatioViewHolder(@NonNull View itemView) {
            super(itemView);

            iconContainer = itemView.findViewById(R.id.icon_container);
            icon = itemView.findViewById(R.id.icon);
            nameText = itemView.findViewById(R.id.name);

            itemView.setOnClickListener(v -> onRatioClicked(v));
        }

        private void onRatioClicked(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // A tap on the selected cell returns early, so the listener is not told again.
            if (position == selectedPosition) {
                return;
            }

            selectPosition(position);
            if (listener != null) {
                listener.onRatioPicked((ScaleItem) items.get(position));
            }
        }
    }

    public interface OnRatioSelectListener {
        void onRatioPicked(ScaleItem ratio);
    }
}
