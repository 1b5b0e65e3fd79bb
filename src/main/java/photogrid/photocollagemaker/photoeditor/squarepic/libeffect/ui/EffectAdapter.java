/*
 * Shows effects in a RecyclerView, one row per EffectItem, with its display name and an icon that
 * Glide loads from the item's icon URL. The adapter keeps the list reference it is given. Rows are
 * created from one layout and bound by position. A tap on a row goes through its holder back to
 * the adapter's listener, with the item and its current adapter position.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libeffect.ui;

import app.effect2.EffectItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import photogrid.photocollagemaker.photoeditor.squarepic.libeffect.R;

/**
 * Extends the raw adapter type, so onBindViewHolder gets a plain ViewHolder and casts it; the cast
 * holds because onCreateViewHolder only ever creates EffectViewHolder.
 */
public class EffectAdapter extends RecyclerView.Adapter {
    private List<EffectItem> items;
    private Context context;
    private OnEffectClickListener listener;

    public EffectAdapter(Context context, List<EffectItem> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
        // the root's XML layout params are kept.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.abc_item_effect_selector_list, parent, false);
        return new EffectViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((EffectViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, or this throws.
        return items.size();
    }

    public void bind(EffectViewHolder holder, int position) {
        EffectItem effectItem = items.get(position);
        holder.nameView.setText(effectItem.getDisplayName());
        // DiskCacheStrategy.NONE means an icon not in memory is fetched again from its URL instead
        // of read from Glide's disk cache.
        Glide.with(context)
                .load(effectItem.getIconUrl())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.iconView);

    }

    public void setOnEffectClickListener(OnEffectClickListener listener) {
        this.listener = listener;
    }

    public interface OnEffectClickListener {
        void onEffectClick(EffectItem item, int position);
    }

    class EffectViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView iconView;

        private EffectViewHolder(final View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.txt_name);
            itemView.setOnClickListener(v -> onItemClicked(v));
        }

        private void onItemClicked(View view) {
            // With no listener set, taps are ignored.
            if(listener != null) {
                final int position = getAdapterPosition();
                // getAdapterPosition gives NO_POSITION while the row is being removed or the data
                // changed before the next layout; indexing items with it (-1) would throw, so the
                // tap is dropped.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                EffectItem effectItem = items.get(position);
                listener.onEffectClick(effectItem, position);
            }
        }
    }
}
