/*
 * Lets the user pick a frame and reports it to the listener, which applies it. A frame that passes
 * the lock test is marked and sent through onFrameSelected at once. A locked frame opens the VIP
 * tip with the adapter as its pick listener, and an unlock there returns through onItemPicked as
 * onFrameUpdated. The adapter's selectedPosition is the only selection state.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui;

import resource.BaseRes;
import resource.FrameItem;

import app.collage.presets.FramePresets;
import app.editor.adapter.ItemPickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.VipManager;

/**
 * Frame panel: the FramePresets list, whose first entry is "no frame", and a hold-to-compare
 * button. The chosen frame goes to the listener, which puts it on the editor's frame layer.
 */
public class FrameView extends FuncView {
    private FrameListener frameListener;
    private FrameAdapter frameAdapter;

    public FrameView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_frame;
    }

    @Override
    protected void initViews() {
        // Must run before getFrames, which hands the adapter the loaded list.
        FramePresets.loadFrames();
        RecyclerView list = findViewById(R.id.list_frame);
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        frameAdapter = new FrameAdapter(FramePresets.getFrames());
        list.setAdapter(frameAdapter);
        findViewById(R.id.btn_contrast).setOnTouchListener((view, event) -> onContrastTouch(event));
    }

    /**
     * Consumes every touch, so the listener gets the full press-to-release sequence for the
     * comparison.
     */
    private boolean onContrastTouch(MotionEvent event) {
        if (frameListener != null) {
            frameListener.onCompareTouch(event);
        }
        return true;
    }

    private void onFrameClick(FrameItem item, int position) {
        // The same three-part test draws the lock badge in onBindViewHolder; a locked tap leaves
        // the mark where it was.
        if (item.isLocked() && !VipManager.isVip() && item.isUnlocked(getContext())) {
            showVipTip(item, frameAdapter, "Frames");
            return;
        }
        dismissVipTip();
        // Marks the row before notifying, so the strip already shows the pick when the listener
        // runs.
        frameAdapter.select(position);
        if (frameListener != null) {
            frameListener.onFrameSelected(item, position);
        }
    }

    /** Lock flags change when the user becomes VIP. */
    @Override
    public void onShown() {
        frameAdapter.notifyDataSetChanged();
    }

    public void setOnFrameListener(FrameListener listener) {
        frameListener = listener;
    }

    public interface FrameListener {
        void onCompareTouch(MotionEvent event);

        void onFrameSelected(FrameItem item, int position);

        void onFrameUpdated(FrameItem item);
    }

    private class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemPickListener {
        private final List frames;
        /**
         * 0 marks the first entry, the no-frame item, before any tap.
         */
        private int selectedPosition = 0;

        FrameAdapter(List frames) {
            this.frames = frames;
        }

        /**
         * Redraws only the previously marked row and the new one.
         */
        void select(int position) {
            notifyItemChanged(selectedPosition);
            selectedPosition = position;
            notifyItemChanged(position);
        }

        /** The VIP tip unlocked a frame. */
        @Override
        public void onItemPicked(BaseRes item) {
            // The tip hands back the item, not its row, so the row is found with indexOf in
            // frames.
            select(frames.indexOf(item));
            if (frameListener != null) {
                frameListener.onFrameUpdated((FrameItem) item);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.abc_item_frame_list, parent, false);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            view.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                onFrameClick((FrameItem) frames.get(position), position);
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FrameItem item = (FrameItem) frames.get(position);
            ImageView icon = holder.itemView.findViewById(R.id.item_frame);
            // A frame without an icon URL shows the built-in none drawable; any other is loaded by
            // Glide, which fills the icon when the image arrives.
            if (item.getIconUrl() == null) {
                icon.setImageResource(R.drawable.abc_none);
            } else {
                Glide.with(getContext()).load(item.getIconUrl()).into(icon);
            }
            icon.setSelected(position == selectedPosition);
            // INVISIBLE rather than GONE keeps the badge's space in every row.
            holder.itemView.findViewById(R.id.view_lock_flag).setVisibility(
                    item.isLocked() && !VipManager.isVip() && item.isUnlocked(getContext()) ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public int getItemCount() {
            return frames.size();
        }
    }
}
