/*
 * Shows the list handed to the constructor as a grid. Each cell loads its image with Glide, and a
 * tap turns the cell's current position into the photo and passes both to the listener.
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
 * Grid of one album's photos for the single pickers; a tap hands the photo to the listener.
 */
public class MediaGridAdapter extends RecyclerView.Adapter<MediaGridAdapter.Holder> {

    public interface OnMediaClickListener {
        void onMediaClick(PAMedia media, int pos);
    }

    private final Context context;
    /**
     * The list is kept by reference, not copied, so whoever owns it must call the adapter's notify
     * methods after changing it; a null list gives an empty grid.
     */
    private final List<PAMedia> mediaList;
    private OnMediaClickListener listener;

    public MediaGridAdapter(Context context, List<PAMedia> mediaList) {
        this.context = context;
        this.mediaList = mediaList;
    }

    public void setOnMediaClickListener(OnMediaClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.abc_item_photo_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PAMedia media = mediaList.get(position);
        // An entry that is not a PAMediaImage gets no image load in this cell.
        if (media instanceof PAMediaImage) {
            Glide.with(context).load(((PAMediaImage) media).getContentUri()).into(holder.icon);
        }
    }

    @Override
    public int getItemCount() {
        return mediaList != null ? mediaList.size() : 0;
    }

    class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            itemView.setOnClickListener(v -> {
                // The position is read at click time so it matches the current layout; a tap
                // during a pending change gets NO_POSITION and is ignored.
                int pos = getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onMediaClick(mediaList.get(pos), pos);
                }
            });
        }
    }
}
