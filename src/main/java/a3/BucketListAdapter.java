/*
 * Backs a RecyclerView of albums. setData copies the given list into the adapter's own list and
 * redraws, onBindViewHolder fills each row from that list, and each Holder's click handler looks
 * up the album at its current position before passing it to the listener.
 */
package a3;

import Y2.AlbumItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libselector.media.PAMediaImage;

/**
 * The album list: each album's newest photo, name and photo count; a tap chooses the album.
 */
public class BucketListAdapter extends RecyclerView.Adapter<BucketListAdapter.Holder> {

    public interface OnBucketClickListener {
        void onBucketClick(AlbumItem album, int position);
    }

    private final Context context;
    /**
     * The adapter owns this list: setData copies the references in, so later changes to the
     * caller's list only appear after another setData call.
     */
    private final List<AlbumItem> albums = new ArrayList<>();
    private OnBucketClickListener listener;

    public BucketListAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnBucketClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<AlbumItem> data) {
        albums.clear();
        albums.addAll(data);
        // Every row is redrawn, since the old and new lists are not compared.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.abc_item_bucket_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        AlbumItem album = albums.get(position);
        holder.name.setText(album.getName());
        // The count is the album's list size, so an empty album shows 0.
        holder.count.setText(String.valueOf(album.getMediaList().size()));
        // Only the first entry is used as the cover, and only when it is a PAMediaImage; otherwise
        // no image load is started for this row.
        if (!album.getMediaList().isEmpty() && album.getMediaList().get(0) instanceof PAMediaImage) {
            Glide.with(context).load(((PAMediaImage) album.getMediaList().get(0)).getContentUri()).into(holder.icon);
        }
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView count;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.txt_name);
            count = itemView.findViewById(R.id.txt_photo_count);
            itemView.setOnClickListener(v -> {
                // The position is read at click time, not captured at bind time, so it stays right
                // after inserts or removals; a tap while a change is pending gets NO_POSITION and
                // does nothing.
                int pos = getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onBucketClick(albums.get(pos), pos);
                }
            });
        }
    }
}
