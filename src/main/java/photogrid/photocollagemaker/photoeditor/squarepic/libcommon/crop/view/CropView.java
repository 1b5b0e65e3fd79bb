/*
 * Inflates the crop layout into itself, loads the photo and hands it to the CropImageView. The
 * CropImageView's size callback fills the size label. The four-argument constructor first runs the
 * ratio constructor with -1, so the frame starts at the photo's own ratio. It then shows and fills
 * the ratio list, and each tap there applies a ratio again through setRatio. Cancel and OK only
 * call the listener, with crop()'s result passed on OK. The buttons never remove the view
 * themselves.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.crop.view;

import resource.ScaleItem;

import app.collage.presets.CropRatios;
import util.BitmapLoader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;

/**
 * Full-screen crop over the photo at uri: a frame of the chosen CropRatios ratio (or of the one
 * ratio given) that a finger moves, the frame's size in photo pixels, and cancel and OK bars.
 */
public class CropView extends FrameLayout {
    /**
     * Passed to BitmapLoader.load. The crop is cut from the bitmap that load returns, not from the
     * file.
     */
    private static final int MAX_SIDE = 1080;

    private final CropImageView cropImageView;
    private OnCropBarClickListener cropBarClickListener;

    public CropView(Context context, Uri uri, int topInset, int bottomInset) {
        this(context, uri, -1, topInset, bottomInset);
        // The list is raw, and each entry is cast to ScaleItem when it is bound or tapped.
        List ratios = new CropRatios(context).getRatios();
        RecyclerView ratioList = findViewById(R.id.list_scale);
        ratioList.setVisibility(View.VISIBLE);
        ratioList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // No entry is applied here, and the adapter starts with position 0 marked.
        ratioList.setAdapter(new RatioAdapter(ratios));
    }

    /** A ratio above 0 (width over height) fixes the frame and hides the ratio list. */
    public CropView(Context context, Uri uri, float ratio, int topInset, int bottomInset) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.abc_crop_view, this, true);
        // The top and bottom insets become padding on the root view, which keeps its content
        // inside them.
        findViewById(R.id.cut_rootview).setPadding(0, topInset, 0, bottomInset);
        findViewById(R.id.list_scale).setVisibility(View.GONE);
        TextView sizeText = findViewById(R.id.tv_crop_wh);
        cropImageView = findViewById(R.id.image_view_crop);
        // Shows text such as "1080 x 1080". It runs on each layoutRects and on each drag step.
        cropImageView.setOnCropRectChangeListener((width, height) -> sizeText.setText(width + " x " + height));
        // If load gives null, the view draws nothing and OK passes null from crop().
        Bitmap bitmap = BitmapLoader.load(context, uri, MAX_SIDE);
        cropImageView.setBitmap(bitmap);
        setRatio(ratio, bitmap);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            if (cropBarClickListener != null) {
                cropBarClickListener.onCancel();
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            if (cropBarClickListener != null) {
                // crop() is called at tap time, so it reflects the frame's last position.
                cropBarClickListener.onCropped(cropImageView.crop());
            }
        });
        // Touches must not reach the editor beneath.
        setClickable(true);
    }

    /** -1 is the photo's own ratio, 0 a free frame. */
    private void setRatio(float ratio, Bitmap bitmap) {
        // Any negative value, not only -1, means the photo's ratio; a 4000x3000 photo gives 1.333.
        // With no bitmap, a negative ratio becomes 0 (a free frame) through the max below.
        if (ratio < 0 && bitmap != null) {
            ratio = (float) bitmap.getWidth() / bitmap.getHeight();
        }
        cropImageView.setRatio(Math.max(ratio, 0));
    }

    public void show(Activity activity) {
        // Fades in from transparent over 200 ms. The view is not added to any parent here, so it
        // must already be in a hierarchy.
        setAlpha(0);
        setVisibility(View.VISIBLE);
        animate().alpha(1).setDuration(200).start();
    }

    public void dismiss(Activity activity) {
        // With no ViewGroup parent this does nothing, so a second call has no effect.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void setOnCropBarClickListener(OnCropBarClickListener listener) {
        cropBarClickListener = listener;
    }

    public interface OnCropBarClickListener {
        void onCancel();

        void onCropped(Bitmap bitmap);
    }

    /**
     * Lists the ratio names and marks one of them. Only a tap changes both the mark and the
     * applied ratio.
     */
    private class RatioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List ratios;
        /**
         * Starts at 0, so the first entry shows as chosen before any tap.
         */
        private int selectedPosition;

        RatioAdapter(List ratios) {
            this.ratios = ratios;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.abc_item_crop_ratio_list, parent, false);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            view.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                // The position is NO_POSITION while the item has no place in the adapter, and the
                // tap is dropped then.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Rebinds the old item to clear its mark, then the new item to set its mark.
                notifyItemChanged(selectedPosition);
                selectedPosition = position;
                notifyItemChanged(position);
                // Passing the view's current bitmap lets a preset with a negative scale resolve to
                // the photo's own ratio.
                setRatio(((ScaleItem) ratios.get(position)).getScale(), cropImageView.getBitmap());
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView name = holder.itemView.findViewById(R.id.name);
            name.setText(((ScaleItem) ratios.get(position)).getName());
            name.setSelected(position == selectedPosition);
        }

        @Override
        public int getItemCount() {
            return ratios.size();
        }
    }
}
