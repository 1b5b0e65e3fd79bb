/*
 * Lets the user pick a glitch effect and tune its strength and, for animated ones, its speed,
 * showing each effect on a thumbnail. A 20-span grid lays out runs of items per group, with
 * spanSize closing each run's last row. current is shared by pick, updateDrawer and both sliders.
 * Each slider stores its 0..100 value on current as a 0..1 float, and the listener guards rely on
 * current being set before showValues moves the sliders. Thumbnails are cached per effect and
 * dropped when the thumb or that effect's strength changes.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.collage.presets.GlitchPresets;
import groups.FrameGroup;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.widget.PACountSingleDirectSeekBar;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.widget.PACountSingleDirectShadowSeekBar;
import resource.GlitchRes;

/**
 * Glitch panel: the GlitchPresets list as a grid, where each group starts a row and lays out its
 * group's span count to a row and the others five to a row; a strength slider, a speed slider for
 * animated glitches, and a hold-to-compare button. Each item shows the thumb through its glitch.
 */
public class GlitchView extends FuncView {
    /**
     * Grid width in spans; a row of n items gives each SPANS / n spans, so 4 per row gives 5 spans
     * each.
     */
    private static final int SPANS = 20;
    /**
     * Items per row for runs of items whose group is null.
     */
    private static final int LOOSE_PER_ROW = 5;

    private final List effects;
    private final Map<GlitchRes, Bitmap> previews = new HashMap<>();
    /**
     * Created at field initialization, which runs after super returns and before the constructor
     * body uses it.
     */
    private final GlitchAdapter adapter = new GlitchAdapter();
    private Bitmap thumb;
    private GlitchRes current;
    private GlitchListener glitchListener;
    private PACountSingleDirectShadowSeekBar strengthBar;
    private PACountSingleDirectSeekBar speedBar;

    public GlitchView(Context context, Bitmap thumb) {
        // Set up after super, because FuncView calls initViews before this class's fields exist.
        super(context);
        this.thumb = thumb;
        this.effects = new GlitchPresets(context).getEffects();
        // current must be set before setupControls, whose showValues reads it.
        this.current = (GlitchRes) effects.get(0);
        setupList();
        setupControls();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_glitch;
    }

    private static FrameGroup groupOf(Object res) {
        return ((GlitchRes) res).getGroup();
    }

    private void setupList() {
        RecyclerView list = findViewById(R.id.list_glitch);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPANS);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return spanSize(position);
            }
        });
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
    }

    /**
     * Items of one run (one group, or consecutive items with none) fill rows at the run's count
     * per row; the run's last item takes the rest of its row, so the next run starts a new row.
     */
    private int spanSize(int position) {
        // Example: a group with span count 4 holds six items at positions 10..15. Items 10..14 are
        // not last, so each takes 20 / 4 = 5. For 15 the run starts at 10, and its column is (15 -
        // 10) % 4 = 1, so it takes 20 - 1 * 5 = 15. Items 14 and 15 then fill the second row.
        // Groups are compared by reference.
        FrameGroup group = groupOf(effects.get(position));
        int perRow = group != null ? group.getSpanCount() : LOOSE_PER_ROW;
        boolean last = position == effects.size() - 1 || groupOf(effects.get(position + 1)) != group;
        if (!last) {
            return SPANS / perRow;
        }
        int start = position;
        // Only a run's last item walks back, to find where its run began.
        while (start > 0 && groupOf(effects.get(start - 1)) == group) {
            start--;
        }
        int column = (position - start) % perRow;
        return SPANS - column * (SPANS / perRow);
    }

    private void setupControls() {
        strengthBar = findViewById(R.id.single_seekbar_adjust_glitch_progress);
        speedBar = findViewById(R.id.double_seekbar_adjust_glitch_progress);
        // Called before the listeners are attached, so the first values send nothing.
        showValues();
        strengthBar.setOnSeekBarChangeListener(new SliderListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Showing a glitch's own value on the slider is no change.
                if (progress != Math.round(current.getStrength() * 100)) {
                    // A strength of 0.37 shows as 37; moving to 40 stores 0.4, drops the cached
                    // thumb so the grid redraws it, and reports 40.
                    current.setStrength(progress / 100.0F);
                    previews.remove(current);
                    adapter.notifyDataSetChanged();
                    notifyChanged(progress);
                }
            }
        });
        speedBar.setOnSeekBarChangeListener(new SliderListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (progress != Math.round(current.getSpeed() * 100)) {
                    // Speed only goes to the listener; no thumbnail is dropped or redrawn for it.
                    current.setSpeed(progress / 100.0F);
                    notifyChanged(progress);
                }
            }
        });
        // Returning true keeps the press, moves and release coming to the listener.
        findViewById(R.id.btn_contrast).setOnTouchListener((view, event) -> {
            if (glitchListener != null) {
                glitchListener.onCompareTouch(event);
            }
            return true;
        });
    }

    private void notifyChanged(int progress) {
        if (glitchListener != null) {
            glitchListener.onGlitchSelected(current, progress);
        }
    }

    private void showValues() {
        strengthBar.setProgress(Math.round(current.getStrength() * 100));
        speedBar.setProgress(Math.round(current.getSpeed() * 100));
        // GONE for still effects, so the speed slider takes no space.
        speedBar.setVisibility(current.isAnimated() ? View.VISIBLE : View.GONE);
    }

    private void pick(GlitchRes res, int position) {
        // Set first, so the setProgress calls in showValues match the guards and do not also fire
        // onGlitchSelected. The listener then hears onGlitchItemClick, then onGlitchUpdated.
        current = res;
        showValues();
        adapter.notifyDataSetChanged();
        if (glitchListener != null) {
            glitchListener.onGlitchItemClick(res, position);
            glitchListener.onGlitchUpdated(res);
        }
    }

    /**
     * Binds a photo when the panel opens: its thumb and glitch, with the list scrolled to it.
     */
    public void bindDrawer(Bitmap bitmap, GlitchRes res) {
        // Runs first so the scroll target is the new current, found by indexOf in effects.
        updateDrawer(bitmap, res);
        ((RecyclerView) findViewById(R.id.list_glitch)).scrollToPosition(effects.indexOf(current));
    }

    /**
     * A null bitmap keeps the thumb already shown; a null res selects the original photo.
     */
    public void updateDrawer(Bitmap bitmap, GlitchRes res) {
        // Compared by reference; a new bitmap object clears every preview, since all were rendered
        // from the old thumb.
        if (bitmap != null && bitmap != thumb) {
            thumb = bitmap;
            previews.clear();
        }
        // The first effect stands for the original photo.
        current = res != null ? res : (GlitchRes) effects.get(0);
        showValues();
        adapter.notifyDataSetChanged();
    }

    public GlitchRes getCurSelectedGlitchRes() {
        return current;
    }

    public void setOnGlitchListener(GlitchListener listener) {
        glitchListener = listener;
    }

    /**
     * Empty touch callbacks, so each slider only needs onProgressChanged.
     */
    private abstract static class SliderListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
        }
    }

    private class GlitchAdapter extends RecyclerView.Adapter<GlitchAdapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(getContext()).inflate(R.layout.abc_item_glitch_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            GlitchRes res = (GlitchRes) effects.get(position);
            holder.name.setText(res.getName());
            // previewOf receives the cache, the thumb and res::createEffectLayer as the renderer
            // for this effect.
            holder.icon.setImageBitmap(previewOf(previews, thumb, res, res::createEffectLayer));
            // Only the exact object held in current is marked.
            holder.selected.setVisibility(res == current ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public int getItemCount() {
            return effects.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView icon;
            final TextView name;
            final View selected;

            Holder(View view) {
                super(view);
                icon = view.findViewById(R.id.icon);
                name = view.findViewById(R.id.name);
                selected = view.findViewById(R.id.selected_view);
                view.setOnClickListener(v -> {
                    // The position is read at tap time, and NO_POSITION, given while a row is
                    // being removed or awaits layout, is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    pick((GlitchRes) effects.get(position), position);
                });
            }
        }
    }

    public interface GlitchListener {
        void onCompareTouch(MotionEvent event);

        /**
         * The strength or speed slider moved; res carries the new values.
         */
        void onGlitchSelected(GlitchRes res, int progress);

        /**
         * A glitch was picked.
         */
        void onGlitchUpdated(GlitchRes res);

        /**
         * Optional hook; the default forwards to GlitchListenerDefaults, whose body is empty.
         */
        default void onGlitchItemClick(GlitchRes res, int position) {
            GlitchListenerDefaults.onGlitchItemClick(this, res, position);
        }
    }
}
