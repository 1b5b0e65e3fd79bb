/*
 * Displays the list given to setData as a strip, keeping a reference to the list rather than a
 * copy; each cell loads its photo with Glide. A tap looks up the photo at the cell's current
 * position and passes it, with that position, to the listener.
 */
package a3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libselector.media.PAMedia;
import photogrid.photocollagemaker.photoeditor.squarepic.libselector.media.PAMediaImage;

/**
 * The strip of selected photos in tap order. It shows the picker's own list, which the picker
 * edits before it notifies; a tap on an item asks the picker to remove it.
 */
public class SelectedPhotoAdapter extends RecyclerView.Adapter<SelectedPhotoAdapter.Holder> {

    public interface OnSelectedPhotoListener {
        void onSelectedPhotoRemoved(PAMedia photo, int position);
    }

    private final Context context;
    /**
     * The list is null until setData is called, and until then the strip counts no items.
     */
    private List<PAMedia> data;
    private OnSelectedPhotoListener listener;

    public SelectedPhotoAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnSelectedPhotoListener listener) {
        this.listener = listener;
    }

    public void setData(List<PAMedia> data) {
        this.data = data;
        // Every item is rebound, since the adapter cannot tell which entries the owner changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.abc_item_selected_photo_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PAMedia photo = data.get(position);
        if (photo instanceof PAMediaImage) {
            Glide.with(context).load(((PAMediaImage) photo).getContentUri()).into(holder.icon);
        }
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            itemView.setOnClickListener(v -> {
                // The position is read at click time so it indexes the list as it is now; a tap
                // while a layout change is pending gets NO_POSITION and does nothing. The adapter
                // itself removes nothing from the list.
                int pos = getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onSelectedPhotoRemoved(data.get(pos), pos);
                }
            });
        }
    }
}
