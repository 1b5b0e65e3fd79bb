package photogrid.photocollagemaker.photoeditor.squarepic.libeffect.ui;

import app.effect2.EffectItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import b0.c_2;

import g0.j_2;

import java.util.List;

import photogrid.photocollagemaker.photoeditor.squarepic.libeffect.R;

/**
 * Adapter for the effect selector list; each row shows an effect's name and icon and reports taps
 * through OnEffectClickListener.
 */
public class EffectAdapter extends RecyclerView.g_2 {
    /**
     * Read by position in bind and on click, so the list must not change without the adapter being
     * told, or positions go stale.
     */
    private List items;
    private Context context;
    private OnEffectClickListener listener;

    public EffectAdapter(Context context, List items){
        this.context = context;
        this.items = items;
    }

    @Override
    public EffectViewHolder q(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.abc_item_effect_selector_list, parent, false);
        return new EffectViewHolder(v);
    }

    @Override
    public void o(RecyclerView.z_2 holder, int position) {
        bind(((EffectViewHolder) holder), position);
    }

    @Override
    public int d() {
        return items.size();
    }

    /**
     * Expects items to hold EffectItem objects; any other element type fails the cast here.
     */
    public void bind(EffectViewHolder holder, int position) {
        EffectItem effectItem = ((EffectItem)items.get(position));
        holder.nameView.setText(effectItem.getName());
        (c_2.t(context)
                .r(effectItem.getIconUrl())
                .f(j_2.b))
                .p0(holder.iconView);

    }

    public void setOnEffectClickListener(OnEffectClickListener listener) {
        this.listener = listener;
    }

    public interface OnEffectClickListener {
        void onEffectClick(EffectItem item, int position);
    }

    class EffectViewHolder extends RecyclerView.z_2 {
        private TextView nameView;
        private ImageView iconView;

        /**
         * The click handler is set once per view holder, not per bind, so recycled rows keep one
         * listener.
         */
        private EffectViewHolder(final View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.txt_name);
            itemView.setOnClickListener(v -> onItemClicked(v));
        }

        private void onItemClicked(View view) {
            // With no listener set, taps are ignored.
            if(listener != null) {
                // Position is read at click time rather than captured at bind, so it follows the
                // row after items move.
                final int position = j();
                EffectItem effectItem = (EffectItem) items.get(position);
                listener.onEffectClick(effectItem, position);
            }
        }
    }
}
