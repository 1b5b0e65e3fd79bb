/*
 * Shows the stickers of one StickerGroup as icon cells and sends taps to an
 * OnStickerActionListener, with no selection kept. Each tap is sorted into onStickerPicked or
 * onStickerLocked from the VIP state and the sticker's installed and unlocked checks. As an
 * ItemPickListener the adapter also lets other code hand a resource straight to onStickerPicked.
 */
package app.editor.adapter;

import resource.BaseRes;
import resource.StickerItem;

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

public class StickerAdapter extends RecyclerView.Adapter implements ItemPickListener {
    private Context context;
    /**
     * Taken from the group once in the constructor; a null list gives zero items.
     */
    private List items;

    private OnStickerActionListener listener;

    public StickerAdapter(Context context, StickerGroup group) {
        this.context = context;
        this.items = group.getStickers();
    }

    public void bindItem(@NonNull final StickerViewHolder holder, int position) {
        // Only getIconUrl is used, so the sticker is held as a BaseRes after the cast.
        BaseRes sticker = (StickerItem) items.get(position);
        // Icons skip Glide's disk cache for this load.
        Glide.with(context).load(sticker.getIconUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.icon);
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.abc_item_sticker_list, parent, false);
        return new StickerViewHolder(view);
    }

    public void setOnActionListener(OnStickerActionListener listener) {
        this.listener = listener;
    }

    // A sticker unlocked from the VIP tip is delivered as picked
    @Override
    public void onItemPicked(BaseRes res) {
        // A resource that is not a StickerItem is ignored, and so is any call made while no
        // listener is set.
        if (res instanceof StickerItem && listener != null) {
            listener.onStickerPicked((StickerItem) res);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0: items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((StickerViewHolder) holder, position);
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;

        public StickerViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.icon);
            itemView.setOnClickListener(v -> onStickerClicked(v));
        }

        private void onStickerClicked(View v) {
            // With no listener set, a tap does nothing at all, not even the position lookup.
            if (listener != null) {
                int position = getAdapterPosition();
                // A -1 position from a pending layout is ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                StickerItem sticker = (StickerItem) items.get(position);

                // onStickerLocked runs only for a non-VIP user with a sticker that is installed
                // and still waits to be unlocked; any other case goes to onStickerPicked.
                if (VipManager.isVip()
                        || !sticker.isInstalled(context)
                        || !sticker.isUnlocked(context)) {
                    listener.onStickerPicked(sticker);
                } else {
                    listener.onStickerLocked(sticker);
                }
            }
        }
    }

    public interface OnStickerActionListener {
        void onStickerPicked(StickerItem sticker);
        void onStickerLocked(StickerItem sticker);

    }
}
