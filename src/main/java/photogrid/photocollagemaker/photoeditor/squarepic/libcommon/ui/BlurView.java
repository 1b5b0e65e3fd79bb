/*
 * Lets the user turn one of the editor's photos into a blurred background. A tap on a strip row,
 * or the release of the size slider, runs blur(). blur() marks the pick, clears the background
 * panel's mark and calls onBlurStarted at once. The blurred bitmap then reaches onBlurBackground
 * and onBlurFinished on the main thread once the worker ends. Original mode only hides the mark
 * and keeps selectedIndex, so leaving it shows the same pick again.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui;

import resource.BackgroundRes;

import util.BitmapUtils;
import util.BlurUtil;
import util.ThreadUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.widget.PACountSingleDirectSeekBar;

/**
 * Blur panel: the editor's photos, one of which becomes the background blurred at the size the
 * slider gives. The blur runs on a worker on a 300 px copy; the listener hears of it on the main
 * thread. A pick clears the background panel's pick.
 */
public class BlurView extends FuncView {
    /**
     * Target size handed to BitmapUtils.scaleDown; the blur always works on this reduced copy,
     * never on the full photo.
     */
    private static final int BLUR_SIZE = 300;

    private List<Bitmap> bitmaps;
    private BlurListener blurListener;
    private BackgroundView bgView;
    private PhotoAdapter photoAdapter;
    /**
     * Slider progress, set to 50 in initViews and halved into the blur radius.
     */
    private int blurSize;
    /**
     * Index into bitmaps of the marked photo, or -1 for none; initViews and clearSelection reset
     * it to -1.
     */
    private int selectedIndex;
    private boolean originalMode;

    /**
     * bitmaps is only assigned after super returns, so while the adapter was being built the list
     * was null and the strip had no rows; the notify here loads them. photoAdapter already exists
     * at this point, since it is created in initViews.
     */
    public BlurView(Context context, List<Bitmap> bitmaps, BackgroundView.BgType type) {
        super(context);
        this.bitmaps = bitmaps;
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_blur;
    }

    @Override
    protected void initViews() {
        selectedIndex = -1;
        blurSize = 50;
        RecyclerView list = findViewById(R.id.blur_list);
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        photoAdapter = new PhotoAdapter();
        list.setAdapter(photoAdapter);
        PACountSingleDirectSeekBar sizeBar = findViewById(R.id.seekbar_change_blur_size);
        sizeBar.setProgress(blurSize);
        sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the released value is used, so a drag starts one blur rather than one per
                // step; with no pick yet, photo 0 is blurred.
                blurSize = seekBar.getProgress();
                blur(Math.max(selectedIndex, 0));
            }
        });
    }

    /**
     * Marking, clearing the other panel and onBlurStarted all happen on the calling thread before
     * the worker starts. For example, blurSize 50 gives radius 25, and blurSize 1 gives 0, which
     * is raised to 1. src is fetched here, so the job keeps working on that photo even if the
     * selection changes while it runs.
     */
    private void blur(int index) {
        Bitmap src = bitmaps.get(index);
        selectedIndex = index;
        photoAdapter.notifyDataSetChanged();
        if (bgView != null) {
            bgView.clearSelection();
        }
        if (blurListener != null) {
            blurListener.onBlurStarted();
        }
        // Size 0 still blurs a little, so the pick always shows as a blurred photo.
        int radius = Math.max(1, blurSize / 2);
        // Bound to the main looper, so the worker's post runs the listener on the UI thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        ThreadUtil.execute(() -> {
            Bitmap small = BitmapUtils.scaleDown(src, BLUR_SIZE);
            // A mutable ARGB_8888 copy serves as the target BlurUtil writes into, while small
            // stays unchanged as the source.
            Bitmap blurred = small.copy(Bitmap.Config.ARGB_8888, true);
            BlurUtil.blur(small, blurred, radius);
            BackgroundRes res = new BackgroundRes();
            res.setBitmap(blurred);
            mainHandler.post(() -> {
                // The listener is read when the post runs, so whichever listener is set at that
                // moment hears the result.
                if (blurListener != null) {
                    blurListener.onBlurBackground(res);
                    blurListener.onBlurFinished();
                }
            });
        });
    }

    /** Takes the mark off; the background panel calls this when it picks a background. */
    void clearSelection() {
        // No listener call is made; only the strip redraws without a mark.
        selectedIndex = -1;
        photoAdapter.notifyDataSetChanged();
    }

    /** In original mode no background shows, so no pick is marked. */
    public void enterOriginalMode() {
        originalMode = true;
        photoAdapter.notifyDataSetChanged();
    }

    public void exitOriginalMode() {
        originalMode = false;
        photoAdapter.notifyDataSetChanged();
    }

    public void setBottomBgView(BackgroundView bgView) {
        this.bgView = bgView;
    }

    public void setOnFuncBlurViewListener(BlurListener listener) {
        blurListener = listener;
    }

    public interface BlurListener {
        void onBlurBackground(BackgroundRes res);

        void onBlurStarted();

        void onBlurFinished();
    }

    private class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.abc_item_blur_list, parent, false);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            view.setOnClickListener(v -> {
                // The position is read at tap time, and NO_POSITION, given while a row is being
                // removed or awaits layout, is ignored.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    blur(holder.getAdapterPosition());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((ImageView) holder.itemView.findViewById(R.id.icon)).setImageBitmap(bitmaps.get(position));
            // The selected_view's selected state draws the mark; in original mode it is off for
            // every row.
            holder.itemView.findViewById(R.id.selected_view).setSelected(!originalMode && position == selectedIndex);
        }

        @Override
        public int getItemCount() {
            // The null check covers the window before the constructor assigns the list.
            return bitmaps == null ? 0 : bitmaps.size();
        }
    }
}
