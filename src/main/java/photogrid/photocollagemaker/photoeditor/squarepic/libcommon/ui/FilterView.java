/*
 * Lets the user pick a filter for a photo and tune its intensity, showing each filter applied to a
 * thumbnail. The pager builds one horizontal list per filter group. pageAdapters tracks the lists
 * alive at the moment, so refresh() can redraw them all after a change of current, thumb or lock
 * state. current is the one shared selection: pick, updateDrawer and the slider all change it, and
 * the slider's guard relies on current being set before setProgress. Rendered thumbnails are
 * cached per filter in previews and dropped when the thumb or that filter's intensity changes.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.collage.presets.FilterPresets;
import app.editor.adapter.GroupIndicatorAdapter;
import group.StickerGroup;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.VipManager;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.widget.PACountSingleDirectShadowSeekBar;
import resource.FilterRes;

/**
 * Filter panel: a pager with one page of filters per group, a strip of group names, an intensity
 * slider and a hold-to-compare button. Each item shows the thumb through its filter.
 */
public class FilterView extends FuncView {
    /**
     * Filter groups from FilterPresets, each a StickerGroup whose stickers are FilterRes; the
     * first sticker of group 0 is the default filter.
     */
    private final List groups;
    /**
     * One adapter per page the pager holds right now; instantiateItem adds and destroyItem
     * removes. As a result, neighbouring pages the pager keeps off screen are refreshed too.
     */
    private final List<FilterAdapter> pageAdapters = new ArrayList<>();
    /**
     * Thumbnails through each filter, keyed by the FilterRes object and filled through previewOf
     * while rows bind.
     */
    private final Map<FilterRes, Bitmap> previews = new HashMap<>();
    private Bitmap thumb;
    private FilterRes current;
    private FilterListener filterListener;
    private ViewPager pager;
    private GroupIndicatorAdapter indicatorAdapter;
    private PACountSingleDirectShadowSeekBar seekBar;

    public FilterView(Context context, Bitmap thumb) {
        // Set up after super, because FuncView calls initViews before this class's fields exist.
        super(context);
        this.thumb = thumb;
        this.groups = FilterPresets.getFilterGroups(context);
        // current must be set before setupControls, which reads its intensity for the slider.
        this.current = (FilterRes) ((StickerGroup) groups.get(0)).getStickers().get(0);
        setupPager();
        setupControls();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_filter;
    }

    private void setupPager() {
        pager = findViewById(R.id.pager_filter);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return groups.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = LayoutInflater.from(getContext()).inflate(R.layout.abc_item_pager, container, false);
                RecyclerView list = page.findViewById(R.id.content_list);
                list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                // A page gets a new adapter each time the pager instantiates it; the tag lets
                // destroyItem find that adapter to remove.
                FilterAdapter adapter = new FilterAdapter(((StickerGroup) groups.get(position)).getStickers());
                pageAdapters.add(adapter);
                list.setAdapter(adapter);
                page.setTag(adapter);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                pageAdapters.remove(((View) object).getTag());
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the group strip in step with swipes, while taps on the strip turn the
                // pager.
                indicatorAdapter.setSelectedPosition(position);
            }
        });

        RecyclerView indicator = findViewById(R.id.filter_pager_indicator);
        indicator.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        indicatorAdapter = new GroupIndicatorAdapter(getContext(), groups);
        indicatorAdapter.setOnGroupClickListener((group, position) -> pager.setCurrentItem(position, true));
        indicator.setAdapter(indicatorAdapter);
    }

    private void setupControls() {
        seekBar = findViewById(R.id.seekbar_adjust_filter_progress);
        // Set before the listener is attached, so this first value sends nothing.
        seekBar.setProgress(current.getIntensity());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Showing a filter's own intensity on the slider is no change.
                if (progress == current.getIntensity()) {
                    return;
                }
                // Intensity is stored on the FilterRes itself, so it persists when another filter
                // is picked and this one is picked again. Its cached thumb is dropped so the
                // redraw renders the new strength.
                current.setIntensity(progress);
                previews.remove(current);
                refresh();
                if (filterListener != null) {
                    filterListener.onFilterSelected(current, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // Returning true claims the whole gesture, so the listener receives the press, the moves
        // and the release.
        findViewById(R.id.btn_contrast).setOnTouchListener((view, event) -> {
            if (filterListener != null) {
                filterListener.onCompareTouch(event);
            }
            return true;
        });
    }

    /**
     * Sets current first, so the setProgress below matches the guard and does not also fire
     * onFilterSelected. The listener then hears onFilterItemClick followed by onFilterUpdated.
     */
    private void pick(FilterRes res, int position) {
        current = res;
        seekBar.setProgress(res.getIntensity());
        refresh();
        if (filterListener != null) {
            filterListener.onFilterItemClick(res, position);
            filterListener.onFilterUpdated(res);
        }
    }

    private void refresh() {
        for (FilterAdapter adapter : pageAdapters) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The same test shows the lock badge and decides whether a tap opens the VIP tip instead of
     * picking.
     */
    private boolean isLockedFor(FilterRes res) {
        return res.isLocked() && !VipManager.isVip() && res.isUnlocked(getContext());
    }

    /**
     * Binds a photo when the panel opens: its thumb and filter, with the pager turned to the
     * filter's group.
     */
    public void bindDrawer(Bitmap bitmap, FilterRes res) {
        updateDrawer(bitmap, res);
        // Every group is checked, so if the filter sits in several groups the pager ends on the
        // last of them; if it sits in none, the page stays put.
        for (int i = 0; i < groups.size(); i++) {
            if (((StickerGroup) groups.get(i)).getStickers().contains(current)) {
                pager.setCurrentItem(i, false);
            }
        }
    }

    /**
     * A null bitmap keeps the thumb already shown; a null res selects the original photo.
     */
    public void updateDrawer(Bitmap bitmap, FilterRes res) {
        // Compared by reference: a new bitmap object clears every preview, since each was rendered
        // from the old thumb.
        if (bitmap != null && bitmap != thumb) {
            thumb = bitmap;
            previews.clear();
        }
        current = res != null ? res : (FilterRes) ((StickerGroup) groups.get(0)).getStickers().get(0);
        // Runs after current is set, so the slider listener sees no change and reports nothing.
        seekBar.setProgress(current.getIntensity());
        refresh();
    }

    public FilterRes getCurSelectedFilterRes() {
        return current;
    }

    @Override
    public void onShown() {
        // Redraws every live page and the group strip each time the panel is shown, so lock badges
        // follow the VIP state at that moment.
        refresh();
        indicatorAdapter.notifyDataSetChanged();
    }

    public void setOnFilterListener(FilterListener listener) {
        filterListener = listener;
    }

    private class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {
        private final List items;

        FilterAdapter(List items) {
            this.items = items;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(getContext()).inflate(R.layout.abc_item_filter_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            FilterRes res = (FilterRes) items.get(position);
            holder.name.setText(res.getName());
            // previewOf receives the cache, the thumb and res::createEffectLayer as the renderer
            // for this filter.
            holder.icon.setImageBitmap(previewOf(previews, thumb, res, res::createEffectLayer));
            // Identity comparison: only the exact FilterRes object held in current is marked.
            holder.selected.setVisibility(res == current ? View.VISIBLE : View.INVISIBLE);
            holder.lock.setVisibility(isLockedFor(res) ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView icon;
            final TextView name;
            final View selected;
            final View lock;

            Holder(View view) {
                super(view);
                icon = view.findViewById(R.id.icon);
                name = view.findViewById(R.id.name);
                selected = view.findViewById(R.id.selected_view);
                lock = view.findViewById(R.id.view_lock_flag);
                view.setOnClickListener(v -> onClick());
            }

            private void onClick() {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                FilterRes res = (FilterRes) items.get(position);
                if (isLockedFor(res)) {
                    // Unlocking from the tip picks the filter it was opened for.
                    showVipTip(res, item -> pick((FilterRes) item, position), "Filters");
                } else {
                    // Any tip left open from an earlier locked tap is closed before the pick.
                    dismissVipTip();
                    pick(res, position);
                }
            }
        }
    }

    public interface FilterListener {
        void onCompareTouch(MotionEvent event);

        /**
         * The intensity slider moved; res carries the new intensity.
         */
        void onFilterSelected(FilterRes res, int progress);

        /**
         * A filter was picked.
         */
        void onFilterUpdated(FilterRes res);

        /**
         * Optional hook whose default forwards to FilterListenerDefaults, where the body is empty,
         * so implementers may leave it out.
         */
        default void onFilterItemClick(FilterRes res, int position) {
            FilterListenerDefaults.onFilterItemClick(this, res, position);
        }
    }
}
