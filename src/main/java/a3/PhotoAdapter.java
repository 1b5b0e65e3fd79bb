/*
 * Drives the multi-picker grid over the album's own media list, so the selection counts it writes
 * live on the shared PAMedia objects. A tap only reports the photo and its position to the
 * listener, which then calls selectPhoto or unselectPhoto to change the count and redraw the cell.
 * refreshPhoto copies one photo's count onto each matching entry in this grid.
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

import java.util.List;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libselector.media.PAMedia;
import photogrid.photocollagemaker.photoeditor.squarepic.libselector.media.PAMediaImage;

/**
 * Grid of one album's photos for the multi pickers. A photo's selected index counts how often it
 * is in the selection (a photo may be picked more than once); the cell shows that count.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.Holder> {

    public interface OnPhotoClickListener {
        void onPhotoSelected(PAMedia photo, int position);
    }

    private final Context context;
    private final List<PAMedia> mediaList;
    private OnPhotoClickListener listener;

    public PhotoAdapter(Context context, AlbumItem album) {
        this.context = context;
        // This is the album's list itself, not a copy, so counts set here are seen by anything
        // holding the same album.
        this.mediaList = album.getMediaList();
    }

    public void setListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    public void selectPhoto(int position) {
        PAMedia photo = mediaList.get(position);
        // Each call adds one: tapping a photo twice takes its count from 0 to 1 and then to 2, and
        // the badge shows 2.
        photo.setSelectedIndex(photo.getSelectedIndex() + 1);
        notifyItemChanged(position);
    }

    /**
     * The photo's own count drops, wherever its album is; this grid's cell for it is redrawn.
     */
    public void unselectPhoto(PAMedia photo) {
        // The count is floored at 0, so removing a photo whose count is already 0 leaves it at 0.
        photo.setSelectedIndex(Math.max(0, photo.getSelectedIndex() - 1));
        refreshPhoto(photo);
    }

    public void refreshPhoto(PAMedia photo) {
        // The loop does not stop at the first match, so every entry with the same Uri gets the
        // count and is redrawn.
        for (int i = 0; i < mediaList.size(); i++) {
            PAMedia item = mediaList.get(i);
            if (isSame(item, photo)) {
                item.setSelectedIndex(photo.getSelectedIndex());
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Matched by Uri: after a reload the grid holds new objects for the photos already selected.
     */
    private static boolean isSame(PAMedia item, PAMedia photo) {
        // An item with a null Uri matches only the very same object.
        return item == photo || (item.getUri() != null && item.getUri().equals(photo.getUri()));
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.abc_item_multi_photo_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PAMedia photo = mediaList.get(position);
        if (photo instanceof PAMediaImage) {
            Glide.with(context).load(((PAMediaImage) photo).getContentUri()).into(holder.icon);
        }
        // Any count above 0 shows the dim overlay and the number badge; at 0 both are GONE, though
        // the text is still set.
        boolean selected = photo.getSelectedIndex() > 0;
        holder.overlay.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.checked.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.checked.setText(String.valueOf(photo.getSelectedIndex()));
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final View overlay;
        final TextView checked;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            overlay = itemView.findViewById(R.id.view_overlay);
            checked = itemView.findViewById(R.id.checked_view);
            itemView.setOnClickListener(v -> {
                int pos = getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    // The adapter changes no selection here; that is left to the listener.
                    listener.onPhotoSelected(mediaList.get(pos), pos);
                }
            });
        }
    }
}
